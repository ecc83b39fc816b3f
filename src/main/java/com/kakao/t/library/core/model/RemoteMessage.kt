/*
 * Carries a message's code, payload and optional id, with a key name for each field.
 */
package com.kakao.t.library.core.model

data class RemoteMessage(
        val code: String,
        val payload: String,
        val id: String? = null
) {
    companion object {
        const val KEY_CODE = "code"
        const val KEY_PAYLOAD = "payload"
        const val KEY_ID = "id"
    }
}
