/*
 * Pairs a SpecificId with an optional SpecificAction; the action may be null.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Specific(@SerializedName("id") val id: SpecificId,
                    @SerializedName("action") val action: SpecificAction?)
