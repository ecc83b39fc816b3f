/*
 * Wraps a single identifier that Gson writes under the ai_id key.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SpecificId(@SerializedName("ai_id") val aiid: String)
