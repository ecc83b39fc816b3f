package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * Neither field has a default, so both must be supplied.
 */
@Keep
data class CheckUnderAgeResult(
    @field:c_2("guardian_url") var guardianUrl: String,
    @field:c_2("under_age") var underAge: Boolean
) : ApiResult()
