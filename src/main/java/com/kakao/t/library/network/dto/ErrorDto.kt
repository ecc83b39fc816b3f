/*
 * Holds an error's numeric code and message; CODE_UNKNOWN is -1.
 */
package com.kakao.t.library.network.dto

data class ErrorDto(
    val code: Int,
    val message: String
) {
    companion object {
        const val CODE_UNKNOWN = -1
    }
}
