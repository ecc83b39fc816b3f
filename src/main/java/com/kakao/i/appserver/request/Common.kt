/*
 * Request value for Gson; the packageName property is written under the JSON key svcdomain, not
 * under its own name.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Common(@SerializedName("svcdomain") val packageName: String,
                  @SerializedName("service_name") val serviceName: String,
                  @SerializedName("display_name") val displayName: String)
