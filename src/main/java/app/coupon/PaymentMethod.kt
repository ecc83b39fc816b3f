/*
 * A sealed hierarchy models the payment options, each subclass fixing its PaymentType through the
 * superclass constructor and supplying an id, a display name and a validity flag. Coupons and
 * points are allowed by default, and only the external method turns both off. Of all these types,
 * only the external method's custom display type can be written to and rebuilt from a Parcel,
 * carrying a single Link.
 */
package app.coupon

import android.os.Parcel
import android.os.Parcelable

sealed class PaymentMethod(
    val type: PaymentType
) {
    /**
     * Both support flags default to true; a subclass opts out by overriding them, as
     * ExternalMethod does.
     */
    open val supportCoupon: Boolean = true
    open val supportPoint: Boolean = true
    abstract val id: String
    abstract val name : CharSequence
    abstract val valid : Boolean

    data class TPointMethod(
        override val id: String,
        override val name: String,
        val bankName: String,
        val bankAccount: String,
        val image: String? = null,
    ): PaymentMethod(PaymentType.TPOINT) {
        /**
         * Validity is fixed at true here and is not derived from the bank fields.
         */
        override val valid: Boolean = true
    }

    data class GlobalCardMethod(
        override val id: String,
        override val valid: Boolean,
        val imgUrl: String?,
        val bgColor: String?,
        val corpDisplayName: String,
        val autoPayStatusName: String,
        val cardCorpImageSmall: String,
        val cardNo: String
    ): PaymentMethod(PaymentType.GLOBAL_CARD) {
        /**
         * Recomputed on each read, so corpDisplayName "Corp" with cardNo "1234" yields "Corp
         * (1234)".
         */
        override val name: CharSequence
            get() = "$corpDisplayName (${cardNo})"
    }

    data class CardMethod(
        override val id: String,
        override val name: CharSequence,
        override val valid: Boolean,
        val smallImage: String?,
        val bgColor: String?,
        val brandImageUrl: String?,
        val corpDisplayName: String?,
        val installmentMonthList: String? = null,
        val freeInstallmentMonthList: String? = null,
        val minInstallmentAmount: String? = null,
        val autoPayStatusName: String? = null,
    ) : PaymentMethod(PaymentType.CARD)

    data class PayPalMethod(
        override val id: String,
        val email: CharSequence
    ): PaymentMethod(PaymentType.PAYPAL) {
        /**
         * Declared in the body, so it is left out of the data class equals and hashCode; two
         * instances with the same id and email compare equal.
         */
        override val name: CharSequence = "PayPal"
        override val valid: Boolean = true
    }

    data class FamilyShareMethod(
        override val id: String,
        override val name: CharSequence,
        override val valid: Boolean,
        val nickName: String,
        val status: Status2,
        val autoPayStatus: AutoPayStatus,
        val autoPayStatusName: String
    ): PaymentMethod(PaymentType.FAMILY_SHARE) {
        enum class Status2(val value: String) {
            UNKNOWN("UNKNOWN"), NORMAL("NORMAL"), HOLD("HOLD")
        }
        /**
         * Unlike Status2, the wire values here are lowercase, so matching a raw string needs the
         * value field rather than the enum name.
         */
        enum class AutoPayStatus(val value: String) {
            UNKNOWN("unknown"), // unknown
            OK("ok"), // 정상
            HOLD("hold"), // 중지
            DEL("del"), // 해지
            BLIND("blind"), // 블라인드
            DORMANCY("dormancy"), // 휴면계좌
            EXPIRED("expired")  //이용기간만료
        }
    }

    data class PhoneMethod(
        override val id: String,
        override val name: CharSequence,
        val number: String
    ): PaymentMethod(PaymentType.PHONE) {
        override val valid: Boolean = true
    }

    data class ExternalMethod(
        override val id: String,
        override val name: CharSequence,
        val displayType: DisplayType?,
        val description: CharSequence?,
    ) : PaymentMethod(PaymentType.EXTERN) {
        /**
         * A getter instead of a stored field, so every read returns true.
         */
        override val valid: Boolean
            get() = true
        override val supportCoupon: Boolean = false
        override val supportPoint: Boolean = false

        /**
         * Only CustomDisplayType is Parcelable; DefaultDisplayType carries no data.
         */
        sealed class DisplayType {
            object DefaultDisplayType: DisplayType()
            data class CustomDisplayType(
                val source: Link
            ) : DisplayType(), Parcelable {
                override fun describeContents(): Int {
                    return 0
                }

                /**
                 * Only source is written, so createFromParcel must read exactly one Parcelable
                 * back in the same order.
                 */
                override fun writeToParcel(out: Parcel, flags: Int) {
                    out.writeParcelable(source, flags)
                }

                /**
                 * Naming the companion CREATOR puts a static CREATOR field on CustomDisplayType, which
                 * Android's Parcelable lookup requires.
                 */
                companion object CREATOR : Parcelable.Creator<CustomDisplayType> {
                    override fun createFromParcel(parcel: Parcel): CustomDisplayType {
                        // The class loader lets the Link class be resolved; the non-null assertion
                        // throws if a null was written.
                        return CustomDisplayType(parcel.readParcelable<Link>(CustomDisplayType::class.java.classLoader)!!)
                    }

                    override fun newArray(size: Int): Array<CustomDisplayType?> {
                        // Returns an array of the requested size filled with nulls, as the
                        // Parcelable.Creator contract expects.
                        return arrayOfNulls(size)
                    }

                }
            }
        }

    }
}
