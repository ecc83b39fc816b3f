/*
 * Holds one payment URI string, which toPhoneRegisterUri maps to the domain model.
 */
package com.kakao.t.library.payment.data.model.remote

data class PhoneRegisterUriDto(
    val payment_uri: String
)
