/*
 * Wraps a single client_token string for PayPal client token responses.
 */
package com.kakao.t.library.payment.data.model.remote

data class PayPalClientTokenResponseDto(
    val client_token: String
)
