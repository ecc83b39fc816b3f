/*
 * Pairs a log message with an optional body, trimming and formatting it for output.
 */
package com.kakao.t.library.network.interceptor.logging.model

data class BodyLogEntry(
    val msg: String,
    val body: String = ""
) {
    fun ellipsize(): BodyLogEntry {
        // A 1500-char body becomes its first 1000 chars plus "...".
        return if (body.length > 1000) {
            copy(body = body.substring(0, 1000) + "...")
        } else {
            this
        }
    }

    override fun toString(): String {
        return if (body.isEmpty()) {
            "($msg)"
        } else {
            "$body ($msg)"
        }
    }
}
