/*
 * Groups one PaymentMethodInfoDto each for the tpoint, card, phone, paypal and global_card payment
 * methods.
 */
package com.kakao.t.library.payment.data.model.remote

data class PaymentMethodsInfoDto(
    val tpoint: PaymentMethodInfoDto,
    val card: PaymentMethodInfoDto,
    val phone: PaymentMethodInfoDto,
    val paypal: PaymentMethodInfoDto,
    val global_card: PaymentMethodInfoDto
)
