package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * All three ids are required and non-null. None has a default.
 */
@Keep
data class Id(@c_2("app_id") val appId: String,
              @c_2("app_user_id") val appUserId: String,
              @c_2("service_id") val serviceId: String)
