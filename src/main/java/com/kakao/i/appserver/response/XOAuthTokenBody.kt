package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * Not an ApiResult; fields left unset stay null.
 */
@Keep
data class XOAuthTokenBody(
    @c_2("code")
    var code: String? = null,
    @c_2("grant_type")
    var grantType: String? = null,
    @c_2("redirect_uri")
    var redirectUri: String? = null,
    @c_2("refresh_token")
    var refreshToken: String? = null
)
