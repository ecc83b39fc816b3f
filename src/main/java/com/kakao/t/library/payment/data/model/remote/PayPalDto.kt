/*
 * Serializable record of a PayPal entry's autopay key, email and status.
 */
package com.kakao.t.library.payment.data.model.remote

import java.io.Serializable

data class PayPalDto(
    val autopay_card_key: String,
    val email: String,
    val autopay_status: String
) : Serializable
