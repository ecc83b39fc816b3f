/*
 * Describes one parking ticket as returned in JSON, for Gson to fill by reflection. Each property
 * takes its value from the key named in its @SerializedName, so renaming a Kotlin property keeps
 * it bound, while changing an annotation string changes which key is read. Nested enums map the
 * ticket state, payment kind, payment method and weekday scope from their wire strings. Nested
 * classes carry the payment record and its method, and nullable types mark keys that may be absent
 * or null.
 */
package parking.garrivex

import com.google.gson.annotations.SerializedName

/**
 * Time values such as started_at, expired_at, unsubscribe_at and subscription_due_at are kept as
 * raw strings, and nothing here parses them.
 */
data class GarriVexResp(
    @SerializedName("id")
    val id: Int,
    @SerializedName("ticket_state")
    val ticketState: TicketState = TicketState.UNKNOWN,
    @SerializedName("token")
    val token: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("price")
    val price: Int,
    @SerializedName("car_id")
    val carId: Int,
    @SerializedName("license_number")
    val licenseNumber: String,
    @SerializedName("payment_type")
    val paymentType: PaymentType = PaymentType.UNKNOWN,
    @SerializedName("payment_method_type")
    val paymentMethodType: PaymentMethodType = PaymentMethodType.UNKNOWN,
    @SerializedName("autopay_card_key")
    val autopayCardKey: String?,
    @SerializedName("tpoint_use_flag")
    val tpointUseFlag: Boolean,
    @SerializedName("coupon_id")
    val couponId: Int?,
    @SerializedName("name")
    val name: String,
    @SerializedName("parking_lot_id")
    val parkingLotId: Int,
    @SerializedName("parking_lot_name")
    val parkingLotName: String,
    @SerializedName("week_apply")
    val weekApply: WeekApply?,
    @SerializedName("started_at")
    val startAt: String,
    @SerializedName("expired_at")
    val expiredAt: String,
    @SerializedName("number_change")
    val numberChange: Boolean,
    @SerializedName("number_change_count")
    val numberChangeCount: Int,
    @SerializedName("subscribing")
    val subscribing: Boolean,
    @SerializedName("unsubscribe_at")
    val unsubscribeAt: String?,
    @SerializedName("subscription_price")
    val subscriptionPrice: Int?,
    @SerializedName("subscription_due_at")
    val subscriptionDueAt: String?,
    @SerializedName("payment_info")
    val paymentInfo: PaymentInfoResp?
) {
    // UNKNOWN has no annotation, so Gson binds it only to the literal value "UNKNOWN". Each other
    // constant binds only to its snake_case wire string; for example, "in_use" becomes IN_USE.
    enum class TicketState {
        UNKNOWN,
        @SerializedName("in_use")
        IN_USE,

        @SerializedName("on_standby")
        ON_STANDBY,

        @SerializedName("end_of_use")
        END_OF_USE,

        @SerializedName("cancel_of_payment")
        CANCEL_OF_PAYMENT,

        @SerializedName("refund")
        REFUND
    }

    // Wire values are lower case, so "single" maps to SINGLE and "regular" maps to REGULAR.
    enum class PaymentType {
        UNKNOWN,

        @SerializedName("single")
        SINGLE,

        @SerializedName("regular")
        REGULAR
    }

    // Wire values here are upper case, so each annotation string equals the constant name; for
    // example, "CARD" becomes CARD.
    enum class PaymentMethodType {
        UNKNOWN,

        @SerializedName("CARD")
        CARD,

        @SerializedName("PHONE")
        PHONE,

        @SerializedName("TPOINT")
        TPOINT,

        @SerializedName("FAMILY_SHARE")
        FAMILY_SHARE
    }

    // This enum is used only by the nullable weekApply property, and "weekday_pass" maps to
    // WEEKDAY_PASS.
    enum class WeekApply {
        UNKNOWN,

        @SerializedName("all_pass")
        ALL_PASS,

        @SerializedName("weekday_pass")
        WEEKDAY_PASS,

        @SerializedName("weekend_pass")
        WEEKEND_PASS
    }

    // Type and status are plain strings rather than enums, so whatever value arrives is stored
    // unchanged.
    data class PaymentInfoResp(
        @SerializedName("id")
        val id: Int,
        @SerializedName("type")
        val type: String,
        @SerializedName("status")
        val status: String,
        @SerializedName("payments")
        val payments: Payments
    ) {
        /**
         * The amount, discountAmount, payAmount and tpointAmount values are separate integers
         * taken as sent, and nothing here checks how they relate.
         */
        data class Payments(
            @SerializedName("status")
            val status: String,
            @SerializedName("amount")
            val amount: Int,
            @SerializedName("discount_amount")
            val discountAmount: Int,
            @SerializedName("pay_amount")
            val payAmount: Int,
            @SerializedName("tpoint_use_flag")
            val tpointUseFlag: Boolean,
            @SerializedName("tpoint_amount")
            val tpointAmount: Int,
            @SerializedName("paid_at")
            val paidAt: String,
            @SerializedName("coupon_inventory_id")
            val couponInventoryId: Int?,
            @SerializedName("method")
            val method: Method
        ) {
            /**
             * Method type and name are plain strings, unlike the outer PaymentMethodType enum, so
             * they accept any wire value.
             */
            data class Method(
                @SerializedName("type")
                val type: String,
                @SerializedName("name")
                val name: String
            )
        }
    }
}
