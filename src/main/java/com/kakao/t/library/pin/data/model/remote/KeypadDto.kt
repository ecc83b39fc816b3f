/*
 * Keypad payload holding a session key, a list of key strings and a public key.
 */
package com.kakao.t.library.pin.data.model.remote

data class KeypadDto(
    val session_key: String,
    val keys: List<String>,
    val public_key: String
)
