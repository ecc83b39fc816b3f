package app.route7

import app.model5.MapLocation
import com.google.gson.annotations.SerializedName as c_2

/**
 * A data structure for reporting route search, selected route, and driving results.
 */
data class RouteFeedbackReq(
    @c_2("drkey") val drkey: String?=null,  //인덱스값
    @c_2("start") val start: MapLocation, //시작지점
    @c_2("end") val end: MapLocation, //도착지점
    @c_2("via_list") val viaList: List<MapLocation> = emptyList(), //경유지
    @c_2("route") var route: String, //경로
    @c_2("g_time") val gTime: Int, //T5 구글 시간
    @c_2("g_dist") val gDist: Int, //T5 구글 거리
    @c_2("g_fare") val gFare: Int, //T5 구글 택시요금
    @c_2("x") val x: Int?=null, // x 좌표
    @c_2("y") val y: Int?=null, // y 좌표
    @c_2("c_time") val cTime: DriveCost, //주행 시간
    @c_2("c_dist") val cDist: DriveCost?=null, //주행 거리
    @c_2("r_time") val rTime: Int?=null, // 실제 주행 시간
    @c_2("r_dist") val rDist: Int?=null, // 실제 주행 거리
    @c_2("fin_fare") val finFare: Int?=null, // 실제 주행 요금
    @c_2("ba_cnt") val baCnt: Int, //백업기능 열람 회수
    @c_2("retry_cnt") val retryCnt: Int, //경로 검색 재시도 회수
    @c_2("car_id") val carId: String// 사용할 자동차 id

) {

    /**
     * Pairs two integer figures under the keys "map" and "ar". cTime must always carry one, while
     * cDist defaults to null, so readers of cDist must handle its absence.
     */
    data class DriveCost(
        @c_2("map") val map: Int,
        @c_2("ar") val ar: Int
    )

    enum class DriveEventType {
        DRIVE_END,
        DRIVE_CANCEL,
        DRIVE_START_BTN,
        DRIVE_START,
        FORCE_CANCEL,
        EXTERNAL_CANCEL,
    }

}
