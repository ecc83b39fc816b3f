package app.route3

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only transId and both endpoints are required; the rerouting fields stay null unless set.
 */
data class PostRouteParams(
    @c_2("trans_id") val transId: String,
    @c_2("start") val start: Location,
    @c_2("end") val end: Location,
    @c_2("a_time") val aTime: Int? = null,
    @c_2("dist") val dist: Int? = null,
    @c_2("ba_cnt") val baCnt: Int? = null, // 리루팅 행정동 수
    @c_2("r_dist") val rDist: Int? = null, // 리루팅 거리값
    @c_2("retry_cnt") val retryCnt: Int? = null // 리루팅 시도 수
)
