/*
 * Holds a single code string, serializable through kotlinx.serialization as one field.
 */
package com.kakao.t.authsdk.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CodeDto(
    val code: String
)
