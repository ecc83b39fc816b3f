package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * isTalkUser falls back to false when no value is supplied, so unknown reads as not a user.
 */
data class OpenProfilePluginResult(
    @c_2("is_talk_user")
    val isTalkUser: Boolean = false
) : ApiResult()
