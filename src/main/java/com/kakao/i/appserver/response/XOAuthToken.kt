package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * expiresIn reads as 0 when absent, which looks the same as a real zero lifetime.
 */
@Keep
data class XOAuthToken(
    @c_2("access_token")
    var accessToken: String? = null,
    @c_2("expires_in")
    var expiresIn: Long = 0,
    @c_2("refresh_token")
    var refreshToken: String? = null,
    @c_2("scope")
    var scope: String? = null,
    @c_2("token_type")
    var tokenType: String? = null
): ApiResult()
