/*
 * Copies the DTO's client_token unchanged into a payment3 PayPalClientTokenResponse, passing it
 * positionally.
 */
@file:JvmName("PayPalClientTokenResponseDtoKt")

package com.kakao.t.library.payment.data.model.remote

import payment3.PayPalClientTokenResponse

fun PayPalClientTokenResponseDto.toPayPalClientTokenResponse(): PayPalClientTokenResponse =
    PayPalClientTokenResponse(
        client_token
    )
