/*
 * Request body carrying the new pin, plus an old_pin and hash_id that may be null.
 */
package com.kakao.t.library.pin.data.model.remote

data class ChangePrilaZaBodyDto(
    val old_pin: String?,
    val hash_id: String?,
    val pin: String
)
