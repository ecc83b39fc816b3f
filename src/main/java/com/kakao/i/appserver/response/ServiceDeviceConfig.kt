/*
 * Per-device service settings keyed by aiid. activation and favorite default to false. aiid has no
 * default, so Kotlin callers must supply it when constructing.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ServiceDeviceConfig(
    @SerializedName("aiid")
    var aiid: String,

    @SerializedName("activation")
    var activation: Boolean = false,

    @SerializedName("favorite")
    var favorite: Boolean = false
) : ApiResult()
