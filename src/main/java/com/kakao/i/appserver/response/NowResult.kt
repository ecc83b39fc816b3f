/*
 * Holds one time reading in three forms: local and UTC date-time strings, and a Unix epoch value
 * as a Long.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class NowResult(
        @SerializedName("local_date_time")
        val localDateTime: String,
        @SerializedName("utc_date_time")
        val utcDateTime: String,
        @SerializedName("unix_epoch")
        val unixEpochTime: Long
) : ApiResult()
