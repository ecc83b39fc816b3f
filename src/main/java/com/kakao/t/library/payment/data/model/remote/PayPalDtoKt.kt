/*
 * Maps a PayPalDto to PaymentMethod.PayPalMethod, passing only its key and email.
 */
@file:JvmName("PayPalDtoKt")

package com.kakao.t.library.payment.data.model.remote

import payment3.PaymentProviders.PaymentMethod

fun PayPalDto.toPayPal(): PaymentMethod.PayPalMethod =
    PaymentMethod.PayPalMethod(
        autopay_card_key,
        email
    )
