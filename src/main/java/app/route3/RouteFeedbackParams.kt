/*
 * Feedback payload for a drive: start and end points, optional via points, a route string, g_
 * time, distance and fare values, and drive costs that each split into map and ar parts.
 */
package app.route3

import com.google.gson.annotations.SerializedName

/**
 * route is the only var, so it alone can be reassigned on an existing instance.
 */
data class RouteFeedbackParams(
    @SerializedName("drkey") val drkey: String? = null,
    @SerializedName("start") val start: Location,
    @SerializedName("end") val end: Location,
    @SerializedName("via_list") val viaList: List<Location> = emptyList(),
    @SerializedName("route") var route: String,
    @SerializedName("g_time") val gTime: Int,
    @SerializedName("g_dist") val gDist: Int,
    @SerializedName("g_fare") val gFare: Int,
    @SerializedName("x") val x: Int? = null,
    @SerializedName("y") val y: Int? = null,
    @SerializedName("c_time") val cTime: DriveCost,
    @SerializedName("c_dist") val cDist: DriveCost? = null,
    @SerializedName("r_time") val rTime: Int? = null,
    @SerializedName("r_dist") val rDist: Int? = null,
    @SerializedName("fin_fare") val finFare: Int? = null,
    @SerializedName("ba_cnt") val baCnt: Int, // 리루팅 행정동 수
    @SerializedName("retry_cnt") val retryCnt: Int // 리루팅 시도 수
){

    /**
     * Two-part cost used for c_time, which is required, and c_dist, which is optional; both parts
     * default to 0 when built in Kotlin.
     */
    data class DriveCost(
        @SerializedName("map")
        val map: Int = 0,
        @SerializedName("ar")
        val ar: Int = 0
    )

    /**
     * With Gson's defaults, each constant serializes as its declared name.
     */
    enum class DriveEvent {
        DRIVE_END, // 도착
        DRIVE_CANCEL, // 주행 취소
        DRIVE_START_BTN, // 주행 시작 버튼
        DRIVE_START,
        FORCE_CANCEL, // 강제 종료
        EXTERNAL_CANCEL,
    }
}
