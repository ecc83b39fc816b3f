/*
 * Models a JSON token reply, with Gson mapping each snake_case key onto a camelCase property;
 * string fields start as null.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class XOAuthToken(
    @SerializedName("access_token")
    var accessToken: String? = null,
    @SerializedName("expires_in")
    var expiresIn: Long = 0,
    @SerializedName("refresh_token")
    var refreshToken: String? = null,
    @SerializedName("scope")
    var scope: String? = null,
    @SerializedName("token_type")
    var tokenType: String? = null
): ApiResult()
