package app.route3

import com.google.gson.annotations.SerializedName as c_2

/**
 * Unlike the route request, baCnt and retryCnt are required here, and route is the only
 * reassignable field.
 */
data class RouteFeedbackParams(
    @c_2("drkey") val drkey: String? = null,
    @c_2("start") val start: Location,
    @c_2("end") val end: Location,
    @c_2("via_list") val viaList: List<Location> = emptyList(),
    @c_2("route") var route: String,
    @c_2("g_time") val gTime: Int,
    @c_2("g_dist") val gDist: Int,
    @c_2("g_fare") val gFare: Int,
    @c_2("x") val x: Int? = null,
    @c_2("y") val y: Int? = null,
    @c_2("c_time") val cTime: DriveCost,
    @c_2("c_dist") val cDist: DriveCost? = null,
    @c_2("r_time") val rTime: Int? = null,
    @c_2("r_dist") val rDist: Int? = null,
    @c_2("fin_fare") val finFare: Int? = null,
    @c_2("ba_cnt") val baCnt: Int, // 리루팅 행정동 수
    @c_2("retry_cnt") val retryCnt: Int // 리루팅 시도 수
){

    /**
     * Both parts default to zero, so an omitted value reads the same as a real zero.
     */
    data class DriveCost(
        @c_2("map")
        val map: Int = 0,
        @c_2("ar")
        val ar: Int = 0
    )

    enum class DriveEvent {
        DRIVE_END, // 도착
        DRIVE_CANCEL, // 주행 취소
        DRIVE_START_BTN, // 주행 시작 버튼
        DRIVE_START,
        FORCE_CANCEL, // 강제 종료
        EXTERNAL_CANCEL,
    }
}
