package com.kakao.t.data.api.model

/**
 * The error body of a platform API response: a numeric code and its message.
 */
data class Error(
    val code: Int,
    val message: String,
)
