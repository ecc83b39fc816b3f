/*
 * Carries a charging verification result, with an optional rate plan, between Android components
 * as a Parcelable. The outer writeToParcel and CREATOR.createFromParcel must handle the fields in
 * exactly the same order. The nested RatePlan's own write method and creator are reused inline,
 * after a presence flag.
 */
package app.electro.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class ElectroVerifyResult(
    val prePayId       : Int?,
    val stationName    : String,
    val stationId      : Int,
    val chargerName    : String?,
    val chargerSpeed   : String?,
    val couplers       : List<String>?,
    val tPointMultiple : Int,
    val payText        : String?,
    val createdAt      : Date?,
    val ratePlan       : RatePlan?
) : Parcelable {
    /**
     * RatePlan's parcel layout is two strings followed by two doubles, with no presence flags of
     * its own.
     */
    data class RatePlan(
        val name              : String,
        val unitPrice         : String,
        val tpointDefaultRatio: Double,
        val tpointPlusRatio   : Double
    ) : Parcelable {
        override fun writeToParcel(p: Parcel, flags: Int) {
            p.writeString(name); p.writeString(unitPrice)
            p.writeDouble(tpointDefaultRatio); p.writeDouble(tpointPlusRatio)
        }
        override fun describeContents() = 0
        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<RatePlan> {
                // Reads back in the write order, so the non-null assertions hold because the
                // constructor forbids null names. Swapping either pair would silently mix
                // same-typed values.
                override fun createFromParcel(p: Parcel) = RatePlan(
                    p.readString()!!, p.readString()!!, p.readDouble(), p.readDouble()
                )
                override fun newArray(size: Int) = arrayOfNulls<RatePlan>(size)
            }
        }
    }

    // Nullable prePayId and ratePlan are preceded by a 0/1 presence flag
    override fun writeToParcel(p: Parcel, flags: Int) {
        if (prePayId == null) p.writeInt(0) else { p.writeInt(1); p.writeInt(prePayId) }
        p.writeString(stationName); p.writeInt(stationId)
        p.writeString(chargerName); p.writeString(chargerSpeed)
        // A null couplers list is written by writeStringList in a form that createStringArrayList
        // reads back as null.
        p.writeStringList(couplers); p.writeInt(tPointMultiple)
        // Date goes through Java serialization, and a null createdAt round-trips as null.
        p.writeString(payText); p.writeSerializable(createdAt)
        if (ratePlan == null) p.writeInt(0)
        else { p.writeInt(1); ratePlan.writeToParcel(p, flags) }
    }
    override fun describeContents() = 0
    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ElectroVerifyResult> {
            override fun createFromParcel(p: Parcel) = ElectroVerifyResult(
                if (p.readInt() == 0) null else p.readInt(),
                p.readString()!!, p.readInt(), p.readString(), p.readString(),
                p.createStringArrayList(), p.readInt(), p.readString(),
                p.readSerializable() as Date?,
                if (p.readInt() == 0) null else RatePlan.CREATOR.createFromParcel(p)
            )
            override fun newArray(size: Int) = arrayOfNulls<ElectroVerifyResult>(size)
        }
    }
}
