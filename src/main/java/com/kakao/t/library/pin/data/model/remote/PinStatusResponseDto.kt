/*
 * Raw PIN status response: a status string plus has_ci, easy-pay and can-set-easy-pay flags.
 */
package com.kakao.t.library.pin.data.model.remote

data class PinStatusResponseDto(
    val pin_status: String,
    val has_ci: Boolean,
    val easy_pay: Boolean,
    val can_set_easy_pay: Boolean
)
