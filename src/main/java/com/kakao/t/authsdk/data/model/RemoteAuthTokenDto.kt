/*
 * Models a token response made of access and refresh token strings, each with its own claim
 * object.
 */
package com.kakao.t.authsdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding requires all four keys.
 */
@Serializable
data class RemoteAuthTokenDto(
    @SerialName("access_token") val accessToken: String,
    @SerialName("refresh_token") val refreshToken: String,
    @SerialName("access_token_claim") val accessTokenClaim: TokenClaimDto,
    @SerialName("refresh_token_claim") val refreshTokenClaim: TokenClaimDto
)
