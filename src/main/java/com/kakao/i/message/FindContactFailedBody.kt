/*
 * Immutable body whose receiver and reason default to empty strings and whose field and message
 * default to null.
 */
package com.kakao.i.message

data class FindContactFailedBody(
    val receiver: String = "",
    val field: String? = null,
    val reason: String = "",
    val message: String? = null
) : DefaultBody()
