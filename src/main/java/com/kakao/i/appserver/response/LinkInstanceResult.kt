/*
 * Gson-mapped response body holding an app user id, an access and refresh token pair, an expiry
 * value, and the aiid and aiin strings.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LinkInstanceResult (
    @SerializedName("app_user_id") var appUserId: Long ?= null,
    @SerializedName("access_token") var accessToken: String ?= null,
    @SerializedName("refresh_token") var refreshToken: String ?= null,
    @SerializedName("expires_in") var expiresIn: String ?= null,
    @SerializedName("aiid") var aiid: String ?= null,
    @SerializedName("aiin") var aiin: String ?= null
): ApiResult()
