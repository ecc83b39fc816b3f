/*
 * Holds one optional prop string, serialized under the prop key.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SpecificAction(@SerializedName("prop") val prop: String?)
