package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * prop may be null.
 */
@Keep
data class SpecificAction(@c_2("prop") val prop: String?)
