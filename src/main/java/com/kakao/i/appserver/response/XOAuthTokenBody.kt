/*
 * Holds the fields of a token request body under snake_case JSON keys; each field is nullable and
 * starts null, and unlike the replies it does not extend ApiResult.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class XOAuthTokenBody(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("grant_type")
    var grantType: String? = null,
    @SerializedName("redirect_uri")
    var redirectUri: String? = null,
    @SerializedName("refresh_token")
    var refreshToken: String? = null
)
