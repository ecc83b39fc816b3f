/*
 * Carries the details of an electric-vehicle charging payment between Android components by
 * writing every field into a Parcel and reading it back. Each nullable Int, and the nested
 * RatePlan, is stored as a 0/1 presence flag followed by the value only when the flag is 1. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them, or later
 * fields are read from the wrong positions. RatePlan follows the same scheme on its own and is
 * written inline inside the outer model.
 */
package ui.electropayment

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class ElectroPaymentUiModel(
    val bookingId: Int?,
    val pickId: Int?,
    val prePayId: Int?,
    val stationName: String,
    val stationId: Int,
    val chargerName: String?,
    val chargerSpeed: String?,
    val couplers: List<String>?,
    val payText: String?,
    val createdAt: Date?,
    val tPointMultiple: Int,
    val plug: String?,
    val carNumber: String?,

    //결제수단 요금제
    val ratePlan: RatePlan?,
    val chargingPrice: Int?,
): Parcelable {
    /**
     * Mirrors writeToParcel field for field: a flag of 0 means null and no value follows,
     * otherwise the next int is the value.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readSerializable() as Date?,
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else RatePlan.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    /**
     * Example: bookingId 42 writes 1 then 42, while a null bookingId writes only 0, so the reader
     * consumes one int instead of two.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (bookingId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(bookingId)
        }

        if (pickId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(pickId)
        }

        if (prePayId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(prePayId)
        }
        parcel.writeString(stationName)
        parcel.writeInt(stationId)
        parcel.writeString(chargerName)
        parcel.writeString(chargerSpeed)
        // A null list is written as a null marker and comes back from createStringArrayList as
        // null, so no separate flag is needed here.
        parcel.writeStringList(couplers)
        parcel.writeString(payText)
        // The Date goes through Java serialization and is cast back to Date? on read, so a null
        // createdAt round-trips as null.
        parcel.writeSerializable(createdAt)
        parcel.writeInt(tPointMultiple)
        parcel.writeString(plug)
        parcel.writeString(carNumber)

        // RatePlan is written inline without a class name, which is why the reader calls
        // RatePlan.CREATOR directly instead of a class-loader-based read.
        if (ratePlan == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ratePlan.writeToParcel(parcel, flags)
        }

        if (chargingPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(chargingPrice)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "ElectroPaymentUIModel(bookingId=$bookingId, pickId=$pickId, prePayId=$prePayId, stationName=$stationName, stationId=$stationId, chargerName=$chargerName, chargerSpeed=$chargerSpeed, couplers=$couplers, payText=$payText, createdAt=$createdAt, tPointMultiple=$tPointMultiple, plug=$plug, carNumber=$carNumber, ratePlan=$ratePlan, chargingPrice=$chargingPrice)"
    }

    /**
     * Pricing details shown with the payment; all four fields are non-null and are written with no
     * presence flags.
     */
    data class RatePlan(
        val name: String,
        val unitPrice: String,
        val tpointDefaultRatio: Double,
        val tpointPlusRatio: Double
    ): Parcelable {
        /**
         * Reads the two strings and two doubles in the same order as writeToParcel below.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readDouble()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(unitPrice)
            parcel.writeDouble(tpointDefaultRatio)
            parcel.writeDouble(tpointPlusRatio)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun toString(): String {
            return "RatePlan(name=$name, unitPrice=$unitPrice, tpointDefaultRatio=$tpointDefaultRatio, tpointPlusRatio=$tpointPlusRatio)"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RatePlan> = object : Parcelable.Creator<RatePlan> {
                override fun createFromParcel(parcel: Parcel): RatePlan {
                    return RatePlan(parcel)
                }

                override fun newArray(size: Int): Array<RatePlan?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Naming the companion CREATOR makes it the static CREATOR field that Parcelable unmarshalling
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<ElectroPaymentUiModel> {
        override fun createFromParcel(parcel: Parcel): ElectroPaymentUiModel {
            return ElectroPaymentUiModel(parcel)
        }

        override fun newArray(size: Int): Array<ElectroPaymentUiModel?> {
            return arrayOfNulls(size)
        }
    }
}
