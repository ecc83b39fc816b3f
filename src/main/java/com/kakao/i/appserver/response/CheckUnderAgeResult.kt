/*
 * Under-age check response that maps the JSON keys guardian_url and under_age, and both
 * constructor values must be given.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CheckUnderAgeResult(
    @field:SerializedName("guardian_url") var guardianUrl: String,
    @field:SerializedName("under_age") var underAge: Boolean
) : ApiResult()
