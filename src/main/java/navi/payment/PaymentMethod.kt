/*
 * Models the payment methods a user can choose from as a closed set of variants. Each variant
 * passes its own fixed PaymentMethodType to the base constructor, so callers never supply the
 * type. Every variant provides id, name and valid, while coupon and point support default to true
 * and only ExternalMethod turns them off. Several variants compute fields themselves: the PayPal,
 * phone, bank-account and external variants are always valid, and GlobalCardMethod builds its name
 * from corpDisplayName and cardNo. Each variant overrides toString with its own short label.
 */
package navi.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Because the class is sealed, a when over PaymentMethod can cover every variant here without an
 * else branch. The type is set once by each subclass and cannot be overridden.
 */
sealed class PaymentMethod constructor(
    val type: PaymentMethodType
) {
    abstract val id: String
    abstract val name: CharSequence
    abstract val valid: Boolean
    /**
     * Both flags are open with a default of true, so a variant must override them to refuse
     * coupons or points.
     */
    open val supportCoupon: Boolean = true
    open val supportPoint: Boolean = true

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
    ) : PaymentMethod(type = PaymentMethodType.CARD) {
        /**
         * This replaces the data-class default, so output starts with "Card(" instead of the class
         * name and leaves out type.
         */
        override fun toString(): String =
            "Card(" +
                    "id=$id, " +
                    "name=$name, " +
                    "valid=$valid, " +
                    "smallImage=$smallImage, " +
                    "bgColor=$bgColor, " +
                    "brandImageUrl=$brandImageUrl, " +
                    "corpDisplayName=$corpDisplayName, " +
                    "installmentMonthList=$installmentMonthList, " +
                    "freeInstallmentMonthList=$freeInstallmentMonthList, " +
                    "minInstallmentAmount=$minInstallmentAmount, " +
                    "autoPayStatusName=$autoPayStatusName" +
                    ")"
    }

    data class ExternalMethod(
        override val id: String,
        override val name: CharSequence,
        val displayType: DisplayType?,
        val description: CharSequence?
    ) : PaymentMethod(type = PaymentMethodType.EXTERN) {

        /**
         * These three values are fixed in the body and are not constructor parameters. Whatever
         * the caller passes, an external method is valid and rejects coupons and points, and these
         * values play no part in equals or copy.
         */
        override val valid: Boolean = true
        override val supportCoupon: Boolean = false
        override val supportPoint: Boolean = false

        override fun toString(): String =
            "External(" +
                    "id=$id, " +
                    "name=$name, " +
                    "displayType=$displayType, " +
                    "description=$description" +
                    ")"

        /**
         * The private constructor means only the nested types can extend this class. There are two
         * shapes: a fixed card style, and a custom style that carries an ImageSource.
         */
        sealed class DisplayType private constructor() {
            object CardDisplayType : DisplayType() {
                /**
                 * equals also matches any other CardDisplayType instance, not just this object.
                 * hashCode returns a constant so that values which are equal also hash the same.
                 */
                override fun equals(other: Any?): Boolean =
                    this === other || other is CardDisplayType

                override fun hashCode(): Int = -221663580

                override fun toString(): String = "Card"
            }

            @Parcelize
            data class CustomDisplayType(val source: ImageSource) : DisplayType(), Parcelable {

                override fun toString(): String =
                    "Custom(" +
                            "source=$source" +
                            ")"
            }
        }
    }

    data class GlobalCardMethod(
        override val id: String,
        override val valid: Boolean,
        val imgUrl: String?,
        /**
         * BG色
         */
        val bgColor: String?,

        val corpDisplayName: String,

        /**
         * ステータス
         */
        val autoPayStatusName: String,

        val cardCorpImageSmall: String,

        /**
         * カード番号
         */
        val cardNo: String,

        ) : PaymentMethod(type = PaymentMethodType.GLOBAL_CARD) {

        /**
         * This is computed once at construction and is not a constructor property. For example,
         * corpDisplayName "VISA" and cardNo "1234" give "VISA (1234)". copy() rebuilds it from the
         * new values.
         */
        private val displayName: CharSequence =
            "$corpDisplayName ($cardNo)"

        override val name: CharSequence
            get() = displayName

        override fun toString(): String =
            "GlobalCard(" +
                    "id=$id, " +
                    "valid=$valid, " +
                    "imgUrl=$imgUrl, " +
                    "bgColor=$bgColor, " +
                    "corpDisplayName=$corpDisplayName, " +
                    "autoPayStatusName=$autoPayStatusName, " +
                    "cardCorpImageSmall=$cardCorpImageSmall, " +
                    "cardNo=$cardNo" +
                    ")"
    }

    data class PayPalMethod(
        override val id: String,
        val email: CharSequence
    ) : PaymentMethod(type = PaymentMethodType.PAYPAL) {
        /**
         * The name is the fixed text "PayPal", and the account address is carried in email
         * instead.
         */
        override val name: CharSequence =
            "PayPal"
        override val valid: Boolean =
            true

        override fun toString(): String =
            "PayPal(" +
                    "id=$id, " +
                    "email=$email" +
                    ")"
    }

    data class PhoneMethod(
        override val id: String,
        override val name: CharSequence,
        val number: String
    ) : PaymentMethod(type = PaymentMethodType.PHONE) {
        override val valid: Boolean =
            true

        override fun toString(): String =
            "Phone(" +
                    "id=$id, " +
                    "name=$name, " +
                    "number=$number" +
                    ")"
    }

    /**
     * name is declared as String, which narrows the CharSequence it overrides. The type reported
     * is TPOINT, and toString prints the "TPoint(" label.
     */
    data class BankAccountMethod(
        override val id: String,
        override val name: String,
        val bankName: String,
        val bankAccount: String,
        val image: String? = null,
    ) : PaymentMethod(type = PaymentMethodType.TPOINT) {
        override val valid: Boolean =
            true

        override fun toString(): String =
            "TPoint(" +
                    "id=$id, " +
                    "name=$name, " +
                    "bankName=$bankName, " +
                    "bankAccount=$bankAccount, " +
                    "image=$image" +
                    ")"
    }

    data class FamilyShareMethod(
        override val id: String,
        override val name: CharSequence,
        override val valid: Boolean,
        val nickName: String,
        val status: FamilyShareStatus,
        val autoPayStatus: AutoPayStatus,
        val autoPayStatusName: String,
    ) : PaymentMethod(type = PaymentMethodType.FAMILY_SHARE) {

        /**
         * The value of each FamilyShareStatus equals its constant name in upper case, while
         * AutoPayStatus below uses lower-case values. Both enums include UNKNOWN.
         */
        enum class FamilyShareStatus(val value: String) {
            UNKNOWN("UNKNOWN"),
            NORMAL("NORMAL"),
            HOLD("HOLD")
        }

        enum class AutoPayStatus(val value: String) {
            UNKNOWN("unknown"),
            OK("ok"), // 正常カード状態
            HOLD("hold"),
            DEL("del"),
            EXPIRED("expired"), // 期限切れ状態
            BLIND("blind"),
            DORMANCY("dormancy") // 休眠状態
        }

        /**
         * Unlike the other variants, this output includes both status enums together with the
         * display text in autoPayStatusName.
         */
        override fun toString(): String =
            "FamilyShare(" +
                    "id=$id, " +
                    "name=$name, " +
                    "valid=$valid, " +
                    "nickName=$nickName, " +
                    "status=$status, " +
                    "autoPayStatus=$autoPayStatus, " +
                    "autoPayStatusName=$autoPayStatusName" +
                    ")"
    }
}
