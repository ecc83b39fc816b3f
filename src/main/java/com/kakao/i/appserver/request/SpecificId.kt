package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * The single field is required and non-null.
 */
@Keep
data class SpecificId(@c_2("ai_id") val aiid: String)
