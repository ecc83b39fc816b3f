/*
 * Request body that carries only the autopay_card_key string.
 */
package com.kakao.t.library.pin.data.model.remote

data class RequestUnlockPushBodyDto(
    val autopay_card_key: String
)
