package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * Kept from code shrinking; approved is false unless a value is assigned.
 */
@Keep
data class CheckTermsResult(
    @field:c_2("approved") var approved: Boolean = false
) : ApiResult()
