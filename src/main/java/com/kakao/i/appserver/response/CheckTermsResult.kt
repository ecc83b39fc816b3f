/*
 * Terms-check response read from the JSON key approved, which defaults to false.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CheckTermsResult(
    @field:SerializedName("approved") var approved: Boolean = false
) : ApiResult()
