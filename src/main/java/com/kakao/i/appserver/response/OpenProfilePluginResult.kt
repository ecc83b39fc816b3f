/*
 * Gson-mapped response carrying the is_talk_user flag, which defaults to false.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class OpenProfilePluginResult(
    @SerializedName("is_talk_user")
    val isTalkUser: Boolean = false
) : ApiResult()
