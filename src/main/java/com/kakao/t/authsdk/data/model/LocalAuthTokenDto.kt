/*
 * Holds an access token, a refresh token and both expiry values as nullable strings for
 * kotlinx.serialization.
 */
package com.kakao.t.authsdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Absent fields decode as null; ProtoNumber and SerialName fix each field's key in protobuf and
 * named formats.
 */
@Serializable
data class LocalAuthTokenDto(
    @ProtoNumber(1) @SerialName("access_token") val accessToken: String? = null,
    @ProtoNumber(2) @SerialName("refresh_token") val refreshToken: String? = null,
    @ProtoNumber(3) @SerialName("access_token_expires_at") val accessTokenExpiresAt: String? = null,
    @ProtoNumber(4) @SerialName("refresh_token_expires_at") val refreshTokenExpiresAt: String? = null
)
