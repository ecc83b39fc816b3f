/*
 * Models one debt record from a remote source: amount, creation time, reason, payment method type,
 * a nullable object for each kind of payment method, and optional trip data.
 */
package com.kakao.t.library.payment.data.model.remote

import java.io.Serializable

import org.threeten.bp.ZonedDateTime

data class Debt(
    val id: String,
    val user_id: String,
    val product_code: String,
    val call_id: String,
    val pay_amount: Long,
    val created_at: ZonedDateTime,
    val reason: String,
    val card: CardDto?,
    val phone: PhoneDto?,
    val paypal: PayPalDto?,
    val family_share: FamilyShareDto?,
    val global_card: GlobalCardDto?,
    val payment_method_type: String,
    val call: Call?,
    val call_detail: List<CallDetail>? = null,
    val payment_type: String?,
) : Serializable {

    /**
     * Call and CallDetail also implement Serializable, because serializing a Debt writes them too.
     */
    data class Call(
        val start_at: ZonedDateTime?,
        val end_at: ZonedDateTime?,
        val matched_at: ZonedDateTime?,
        val origin_name: String?,
        val destination_name: String?
    ) : Serializable

    data class CallDetail(
        val field: String,
        val value: String
    ) : Serializable
}
