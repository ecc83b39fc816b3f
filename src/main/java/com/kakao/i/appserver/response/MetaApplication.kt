/*
 * Maps an application's name, display name and activation flag from JSON; activation defaults to
 * false when the constructor is called without it.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MetaApplication(
        @SerializedName("name")
        var name: String,
        @SerializedName("display_name")
        var displayName: String,
        @SerializedName("activation")
        var activation: Boolean = false
) : ApiResult()
