/*
 * Groups the app, app user and service identifiers that Gson writes under app_id, app_user_id and
 * service_id.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Id(@SerializedName("app_id") val appId: String,
              @SerializedName("app_user_id") val appUserId: String,
              @SerializedName("service_id") val serviceId: String)
