/*
 * Gson-mapped response that holds a single nullable status string.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LinkStatusResult(
    @SerializedName("status") var status: String?=null
): ApiResult()
