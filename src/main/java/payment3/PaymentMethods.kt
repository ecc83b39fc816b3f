/*
 * Models the payment methods a user has, grouped by kind, along with a rate value and a priority
 * order of method names. Each of the six nullable containers pairs a list of one kind of
 * PaymentProviders.PaymentMethod with a status. Card, phone, PayPal and TPoint statuses are enums
 * whose constants each carry a lowercase string in value. Global card and family share statuses
 * are plain strings. The priority list names kinds using the PAYMENT_METHOD_NAME_* constants.
 */
package payment3

/**
 * When the caller omits priority, it falls back to DEFAULT_PRIORITY; a caller can still pass null
 * explicitly, so readers must handle a null list.
 */
data class PaymentMethods(
    val card: CardContainer?,
    val globalCard: GlobalCardContainer?,
    val familyShare: FamilyShareContainer?,
    val phone: PhoneContainer?,
    val payPal: PayPalContainer?,
    val tpoint: TPointContainer?,
    val limitedPointRate: Double,
    val priority: List<String>? = DEFAULT_PRIORITY,
) {
    data class CardContainer(
        val methods: List<PaymentProviders.PaymentMethod.CardMethod>,
        val status: CardStatus,
    ) {
        /**
         * Each constant's value is its name in lowercase, for example PAY_NOT_CONNECTED holds
         * "pay_not_connected".
         */
        enum class CardStatus(val value: String) {
            OK("ok"),
            PAY_NOT_CONNECTED("pay_not_connected"),
            INVALID_PAY_ACCOUNT("invalid_pay_account"),
            PAYMENT_TIMEOUT("payment_timeout"),
            UNKNOWN("unknown")
        }
    }

    /**
     * Unlike the card, phone, PayPal and TPoint containers, this status is a raw String, so no
     * fixed set of values is enforced.
     */
    data class GlobalCardContainer(
        val methods: List<PaymentProviders.PaymentMethod.GlobalCardMethod>,
        val status: String,
    )

    data class FamilyShareContainer(
        val methods: List<PaymentProviders.PaymentMethod.FamilyShareMethod>,
        val status: String,
    )

    data class PhoneContainer(
        val methods: List<PaymentProviders.PaymentMethod.PhoneMethod>,
        val status: PhoneStatus,
    ) {
        enum class PhoneStatus(val value: String) {
            OK("ok"),
            PHONE_NOT_CONNECTED("phone_not_connected"),
            UNKNOWN("unknown")
        }
    }

    data class PayPalContainer(
        val methods: List<PaymentProviders.PaymentMethod.PayPalMethod>,
        val status: PayPalStatus,
    ) {
        enum class PayPalStatus(val value: String) {
            OK("ok"),
            PAYPAL_NOT_CONNECTED("paypal_not_connected"),
            UNKNOWN("unknown")
        }
    }

    data class TPointContainer(
        val methods: List<PaymentProviders.PaymentMethod.TPointMethod>,
        val status: TPointStatus,
    ) {
        /**
         * Unlike the card, phone and PayPal statuses, this enum has no UNKNOWN constant.
         */
        enum class TPointStatus(val value: String) {
            OK("ok"),
            TPOINT_NOT_CONNECTED("tpoint_not_connected"),
            SHOW_REGISTER("show_register")
        }
    }

    companion object {
        const val PAYMENT_METHOD_NAME_CARD = "card"
        const val PAYMENT_METHOD_NAME_GLOBAL_CARD = "global_card"
        const val PAYMENT_METHOD_NAME_PHONE = "phone"
        const val PAYMENT_METHOD_NAME_TPOINT = "tpoint"
        const val PAYMENT_METHOD_NAME_PAYPAL = "paypal"
        const val PAYMENT_METHOD_NAME_FAMILY_SHARE = "family_share"

        /**
         * This list names all six kinds once each, with tpoint first and global_card last.
         */
        internal val DEFAULT_PRIORITY = listOf(
            PAYMENT_METHOD_NAME_TPOINT,
            PAYMENT_METHOD_NAME_CARD,
            PAYMENT_METHOD_NAME_FAMILY_SHARE,
            PAYMENT_METHOD_NAME_PHONE,
            PAYMENT_METHOD_NAME_PAYPAL,
            PAYMENT_METHOD_NAME_GLOBAL_CARD,
        )
    }
}
