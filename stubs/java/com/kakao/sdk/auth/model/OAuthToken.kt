// Stand-in for the Kakao SDK (com.kakao.sdk, which no registry here serves). It is not that SDK:
// sign-in is not rebuilt. No account is ever logged in here; calls answer "no token" errors.
package com.kakao.sdk.auth.model

import java.util.Date

data class OAuthToken(
    val accessToken: String,
    val accessTokenExpiresAt: Date,
    val refreshToken: String,
    val refreshTokenExpiresAt: Date? = null,
    val idToken: String? = null,
    val scopes: List<String>? = null,
)
