package com.kakao.i.appserver.response

import json.SerializedName

/**
 * Both flags are required; "enable" maps to isEnabled and "activation" to isActivated.
 */
data class SmartPlayActivation(
    @SerializedName("enable")
    var isEnabled: Boolean,

    @SerializedName("activation")
    var isActivated: Boolean
) : ApiResult()
