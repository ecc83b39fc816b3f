package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * names defaults to null, so a no-argument instance is valid.
 */
@Keep
class RemoteConfigBody(@c_2("names") var names: Array<String>? = null)
