/*
 * Response that carries the JSON activation flag as an ApiResult.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AccountCheckResult(
    @SerializedName("activation") var activation: Boolean
) : ApiResult()
