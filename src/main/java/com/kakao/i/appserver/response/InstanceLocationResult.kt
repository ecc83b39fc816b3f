/*
 * Maps a JSON reply saying whether a location is available, plus its address string.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InstanceLocationResult(
        @SerializedName("locatable") var locatable: Boolean,
        @SerializedName("address") var address: String
) : ApiResult()
