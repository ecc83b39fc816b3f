/*
 * Pairs a KeypadInfoDto password with an easy_pay Boolean flag.
 */
package com.kakao.t.library.pin.data.model.remote

data class VerifyPinDto(
    val password: KeypadInfoDto,
    val easy_pay: Boolean,
)
