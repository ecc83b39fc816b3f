/*
 * Models one charging booking for Android parceling: station and charger details, live charging
 * figures, car, billing, rate plan and point totals, plus completion popup content. Nested data
 * classes group the billing, guide and rate plan values, and @Parcelize generates their parcel
 * code from their constructor properties. ChargeStatus instead writes itself by hand as its
 * constant name and is rebuilt with valueOf.
 */
package app.electro.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * Because validPick is a constructor property, its stored value is parceled and restored as is, so
 * isValidStatus runs only when a caller omits that argument.
 */
@Parcelize
data class ElectroPick(
    val bookingId: Int,
    val pickId: Int,

    val stationId: Int,
    val stationName: String,
    val stationPhone: String?,

    val chargerId: Int,
    val chargerName: String?,
    val chargerSpeed: String?,
    val chargerOutput: Int?,
    val couplers: List<String>?,
    val plug: String?,

    val status: ChargeStatus,

    val chargingWatt: String?,
    val chargingWattHour: String?,
    val chargingPrice: Int?,
    val chargingDuration: Int?,
    val chargingRatio: Float?,
    val chargingStartedAt: Date?,
    val chargingRemainTime: Int?,
    val chargingEndedAt: Date?,

    val carName: String?,
    val carNumber: String?,

    val endedResult: String?,

    val createdAt: Date?,
    val completedAt: Date?,

    val billingField: BillingField?,

    /**
     * 지정되지 않으면 status 로부터 정해짐.
     */
    val validPick: Boolean = isValidStatus(status),

    val reviewRequestId: Int?,
    val remoteStop: Boolean,
    val guide: Guide?,

    val chargingDiscount: Int,
    val chargingDiscountName: String?,
    val chargingPointUse: Boolean,
    val chargingPoint: Int,
    val chargingPay: Int,

    val ratePlan: RatePlan?,

    val savedTPoint: Int,

    val tPointMultiple: Int,

    val payText: String?,
    val completedPopupImage: String?,
    val completedPopupString: String?
) : Parcelable {

    /**
     * Only payMethod is required here, while paid_at, coupon and tpoint may each be null.
     */
    @Parcelize
    data class BillingField(
        val paid_at: String?,
        val coupon: Coupon?,
        val payMethod: PayMethod,

        val tpoint: Int?
    ) : Parcelable {
        @Parcelize
        data class Coupon(
            val amount: Int,
            val couponId: Int
        ) : Parcelable

        @Parcelize
        data class PayMethod(
            val amountOfPay: Int,
            val displayName: String?,
            val key: String?,
            val method: String,
            val image: String?
        ) : Parcelable
    }

    @Parcelize
    data class Guide(
        val title: String?,
        val desc: String?,
        val thumbnail: String?
    ) : Parcelable

    @Parcelize
    data class RatePlan(
        val name: String,
        val unitPrice: String,
        val tpointDefaultRatio: Double,
        val tpointPlusRatio: Double
    ) : Parcelable

    /**
     * Each constant is parceled by its name, so renaming or removing a constant stops that name
     * from being read back.
     */
    enum class ChargeStatus : Parcelable {
        WAITING_PAY,
        REQUESTED_AUTH,
        EXPIRED,
        CANCELED,
        WAITING_CHARGE,
        FAILED,
        CHARGING,
        ENDED,
        UNKNOWN,
        QR_CERTIFICATION_FAILED;

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so the companion is exposed as the static CREATOR field that Parcelable
         * reading looks up.
         */
        companion object CREATOR : Parcelable.Creator<ChargeStatus> {
            override fun createFromParcel(parcel: Parcel): ChargeStatus {
                // A null string throws at the !! check, and a name that matches no constant throws
                // IllegalArgumentException from valueOf.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ChargeStatus?> {
                return arrayOfNulls(size)
            }
        }
    }
}
