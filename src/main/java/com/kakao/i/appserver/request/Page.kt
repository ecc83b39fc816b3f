package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The page section of a Stat: the page shown and the action that led to it.
 */
@Keep
data class Page(@SerializedName("id") val id: String?,
                @SerializedName("referrer") val referrer: String?)
