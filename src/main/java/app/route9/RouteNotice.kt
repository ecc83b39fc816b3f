package app.route9

import app.geom.IntPoint
import java.util.Calendar

class RouteNotice(
    aDistFromS : Int,            // 출발지부터 거리
    aLinkIdx: Int,               // 링크 인덱스
    aPolyIdx: Int,               // 폴리곤 인덱스
    val infoId: String,
    val title: String,              // 돌발 정보 제목
    val desc: String,               // 돌발 정보 내용
    val code: Int,                  // 돌발 정보 코드
    val type: Int,                  // 돌발 정보 구분(타잎) 코드
    val displayTime: String,
    val startTime: Calendar,        // 돌발 정보 발생 일시
    val endTime: Calendar,          // 돌발 정보 종료 일시
    val iconName: String?,           // 아이콘 명칭
    val pos: IntPoint,             // 돌발 정보 위치
) {
    /**
     * Distance and both indices are the only fields that can be reassigned, and only from this
     * module. All other fields are fixed at construction.
     */
    var distFromS: Int = aDistFromS
        internal set
    var linkIdx: Int = aLinkIdx
        internal set
    var polyIdx: Int = aPolyIdx
        internal set

    /**
     * Exports only a subset of fields. infoId, displayTime, iconName, the distance and the indices
     * are omitted. The Calendar objects are put in as they are, not formatted, and pos is split
     * into pos_x and pos_y.
     */
    fun toDictionary(): Map<String, Any> {
        return mapOf(
            "title" to title,
            "desc" to desc,
            "code" to code,
            "type" to type,
            "start_time" to startTime,
            "end_time" to endTime,
            "pos_x" to pos.x,
            "pos_y" to pos.y
        )
    }
}
