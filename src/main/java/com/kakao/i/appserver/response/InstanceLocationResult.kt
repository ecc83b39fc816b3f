package com.kakao.i.appserver.response

import androidx.annotation.Keep
import json.SerializedName

@Keep
data class InstanceLocationResult(
        @SerializedName("locatable") var locatable: Boolean,
        @SerializedName("address") var address: String
) : ApiResult()
