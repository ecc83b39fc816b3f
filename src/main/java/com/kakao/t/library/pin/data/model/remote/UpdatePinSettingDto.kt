/*
 * Holds a single Boolean, easy_pay, with no other setting fields.
 */
package com.kakao.t.library.pin.data.model.remote

data class UpdatePinSettingDto(
    val easy_pay: Boolean,
)
