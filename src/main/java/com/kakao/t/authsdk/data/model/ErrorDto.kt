/*
 * Pairs an integer error code with its message for kotlinx.serialization.
 */
package com.kakao.t.authsdk.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ErrorDto(
    val code: Int,
    val message: String
)
