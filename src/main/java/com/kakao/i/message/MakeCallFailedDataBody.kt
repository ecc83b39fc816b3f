/*
 * Body for a failed call, serialized with one "reason" field that defaults to empty.
 */
package com.kakao.i.message

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MakeCallFailedDataBody(
    @SerializedName("reason")
    val reason: String = ""

) : DefaultBody()
