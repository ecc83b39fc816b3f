/*
 * Request value that Gson serializes as type, name and an optional kind that may be null.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Action(@SerializedName("type") val type: String,
                  @SerializedName("name") val name: String,
                  @SerializedName("kind") val kind: String?)
