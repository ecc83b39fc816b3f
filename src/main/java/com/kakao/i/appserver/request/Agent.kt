/*
 * Describes the client device for Gson, with os defaulting to android when a caller omits it.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Agent(@SerializedName("os") val os: String = "android",
                 @SerializedName("device_model") val deviceModel: String)
