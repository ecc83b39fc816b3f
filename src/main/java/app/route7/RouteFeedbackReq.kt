package app.route7

import app.model5.MapLocation
import com.google.gson.annotations.SerializedName

/**
 * A data structure for reporting route search, selected route, and driving results.
 */
data class RouteFeedbackReq(
    @SerializedName("drkey") val drkey: String?=null,  //인덱스값
    @SerializedName("start") val start: MapLocation, //시작지점
    @SerializedName("end") val end: MapLocation, //도착지점
    @SerializedName("via_list") val viaList: List<MapLocation> = emptyList(), //경유지
    @SerializedName("route") var route: String, //경로
    @SerializedName("g_time") val gTime: Int, //T5 구글 시간
    @SerializedName("g_dist") val gDist: Int, //T5 구글 거리
    @SerializedName("g_fare") val gFare: Int, //T5 구글 택시요금
    @SerializedName("x") val x: Int?=null, // x 좌표
    @SerializedName("y") val y: Int?=null, // y 좌표
    @SerializedName("c_time") val cTime: DriveCost, //주행 시간
    @SerializedName("c_dist") val cDist: DriveCost?=null, //주행 거리
    @SerializedName("r_time") val rTime: Int?=null, // 실제 주행 시간
    @SerializedName("r_dist") val rDist: Int?=null, // 실제 주행 거리
    @SerializedName("fin_fare") val finFare: Int?=null, // 실제 주행 요금
    @SerializedName("ba_cnt") val baCnt: Int, //백업기능 열람 회수
    @SerializedName("retry_cnt") val retryCnt: Int, //경로 검색 재시도 회수
    @SerializedName("car_id") val carId: String// 사용할 자동차 id

) {

    /**
     * Pairs two integer figures under the keys "map" and "ar". cTime must always carry one, while
     * cDist defaults to null, so readers of cDist must handle its absence.
     */
    data class DriveCost(
        @SerializedName("map") val map: Int,
        @SerializedName("ar") val ar: Int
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
