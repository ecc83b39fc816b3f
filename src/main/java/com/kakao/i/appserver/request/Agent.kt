package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * deviceModel has no default, so callers relying on the "android" default for os must pass
 * deviceModel by name.
 */
@Keep
data class Agent(@c_2("os") val os: String = "android",
                 @c_2("device_model") val deviceModel: String)
