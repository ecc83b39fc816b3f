/*
 * Holds an Int family_id and a Boolean requested flag, nothing more.
 */
package com.kakao.t.library.pin.data.model.remote

data class RequestUnlockPushResponseDto(
    val family_id: Int,
    val requested: Boolean,
)
