/*
 * Mutable profile body whose name, time-zone code and wuw fields are nullable and mapped by Gson.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class UserProfileBody {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("timezone_code")
    var timeZoneCode: String? = null

    @SerializedName("wuw")
    var wuw: String? = null
}
