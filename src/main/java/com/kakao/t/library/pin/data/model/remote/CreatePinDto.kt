/*
 * Pin creation payload: the password and its re-entry as keypad entries, plus an identity_key that
 * may be null.
 */
package com.kakao.t.library.pin.data.model.remote

data class CreatePinDto(
    val password: KeypadInfoDto,
    val re_enter_password: KeypadInfoDto,
    val identity_key: String?
)
