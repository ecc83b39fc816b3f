/*
 * Keypad payload with a session key and key list, but no public key.
 */
package com.kakao.t.library.pin.data.model.remote

data class KeypadInfoDto(
    val session_key: String,
    val keys: List<String>
)
