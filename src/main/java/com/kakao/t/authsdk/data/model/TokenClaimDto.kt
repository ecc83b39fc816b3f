/*
 * Holds one token's decoded claims: a provider and a purpose, plus a user id and an expiry that
 * may be null.
 */
package com.kakao.t.authsdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TokenClaimDto(
    val provider: String,
    @SerialName("user_id") val userId: Long?,
    val exp: Long?,
    val purpose: String
)
