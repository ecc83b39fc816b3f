/*
 * Gson model that maps the JSON flags "enable" and "activation" to two required booleans, as an
 * ApiResult.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class SmartPlayActivation(
    @SerializedName("enable")
    var isEnabled: Boolean,

    @SerializedName("activation")
    var isActivated: Boolean
) : ApiResult()
