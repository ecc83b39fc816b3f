package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields start null until a caller assigns them.
 */
@Keep
class UserProfileBody {
    @c_2("name")
    var name: String? = null

    @c_2("timezone_code")
    var timeZoneCode: String? = null

    @c_2("wuw")
    var wuw: String? = null
}
