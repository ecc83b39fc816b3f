/*
 * Wraps only a KeypadInfoDto password, without the easy_pay flag that VerifyPinDto adds.
 */
package com.kakao.t.library.pin.data.model.remote

data class VerifyPinFormatDto(
    val password: KeypadInfoDto,
)
