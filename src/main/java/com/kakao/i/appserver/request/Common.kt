package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * packageName is tagged "svcdomain", not its own name. Renaming the property leaves the tag
 * unchanged.
 */
@Keep
data class Common(@c_2("svcdomain") val packageName: String,
                  @c_2("service_name") val serviceName: String,
                  @c_2("display_name") val displayName: String)
