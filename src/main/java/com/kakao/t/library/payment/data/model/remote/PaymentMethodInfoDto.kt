/*
 * Carries one payment method's available service names and caution texts.
 */
package com.kakao.t.library.payment.data.model.remote

data class PaymentMethodInfoDto(
    val available_services: List<String>,
    val cautions: List<String>
)
