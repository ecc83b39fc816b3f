/*
 * Request body holding a nullable array of names under names.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class RemoteConfigBody(@SerializedName("names") var names: Array<String>? = null)
