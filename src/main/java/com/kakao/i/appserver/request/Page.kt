package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * The page section of a Stat: the page shown and the action that led to it.
 */
@Keep
data class Page(@c_2("id") val id: String?,
                @c_2("referrer") val referrer: String?)
