/*
 * Request body for a route call, which Gson serializes under snake_case keys; it carries a
 * transaction id and the start and end Locations.
 */
package app.route3

import com.google.gson.annotations.SerializedName

/**
 * The trailing optional values stay null unless they are given, and Gson's default settings leave
 * null fields out of the JSON.
 */
data class PostRouteParams(
    @SerializedName("trans_id") val transId: String,
    @SerializedName("start") val start: Location,
    @SerializedName("end") val end: Location,
    @SerializedName("a_time") val aTime: Int? = null,
    @SerializedName("dist") val dist: Int? = null,
    @SerializedName("ba_cnt") val baCnt: Int? = null, // 리루팅 행정동 수
    @SerializedName("r_dist") val rDist: Int? = null, // 리루팅 거리값
    @SerializedName("retry_cnt") val retryCnt: Int? = null // 리루팅 시도 수
)
