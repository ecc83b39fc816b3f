/*
 * Names each way of asking for route guidance and gives it a button text, plus the labels, meta
 * values and screen flags that callers read. The four CHANGE_ and ADD_ values come from the route
 * result screen. Those four plus the two ROUTE_ values count as page results. NEARBY, KEYWORD and
 * CATEGORY are the drive button types.
 */
package app.guide

import app.drive.common.toDistString

/**
 * 길안내 요청을 하기위한 버튼별 구분자
 */
enum class DestinationButtonType(val btnText: String) {
    /**
     * 키워드로 길안내 요청
     */
    KEYWORD("길안내"),
    /**
     * 결과 화면에서 도착지 변경
     */
    CHANGE_END_POINT("길안내"),
    /**
     * 카테고리 통해 길안내 요청
     */
    CATEGORY("길안내"),
    /**
     * 도착지 버튼
     */
    ROUTE_GAS_STATION("도착"),
    /**
     * 도착지 버튼
     */
    ROUTE_TARGET("도착"),
    NEARBY("길안내"),
    /**
     * 결과 화면에서 출발 변경
     */
    CHANGE_START_POINT("출발"),
    /**
     * 결과 화면에서 경유 추가
     */
    ADD_WAY_POINT("경유"),
    /**
     * 결과 화면에서 경유 변경
     */
    CHANGE_WAY_POINT("경유");

    fun fromRouteResult(): Boolean {
        return when(this) {
            CHANGE_START_POINT -> true
            ADD_WAY_POINT -> true
            CHANGE_WAY_POINT -> true
            CHANGE_END_POINT -> true
            else -> false
        }
    }

    /**
     * Only ROUTE_TARGET prefixes the formatted distance with the arrival-point text.
     * ROUTE_GAS_STATION shares the "도착" button text but still gets the plain distance string.
     */
    fun getDistanceString(distance: Int): CharSequence {
        return when(this) {
            ROUTE_TARGET -> {
                "도착지에서 " + distance.toDistString()
            }
            else -> distance.toDistString()
        }
    }

    /**
     * Every value other than the four result-screen edits falls back to the plain guidance label.
     */
    val setLocationText: String get() {
        return when(this) {
            CHANGE_START_POINT -> "출발지로 설정"
            ADD_WAY_POINT -> "경유지로 설정"
            CHANGE_WAY_POINT -> "경유지로 설정"
            CHANGE_END_POINT -> "도착지로 설정"
            else -> "길안내"
        }
    }

    /**
     * This when lists every constant and has no else branch, so a newly added constant will not
     * compile until it is given a meta value here.
     */
    val tiaraMetaValue: String get() {
        return when(this) {
            CHANGE_START_POINT -> "departure"
            ADD_WAY_POINT -> "stopover"
            CHANGE_WAY_POINT -> "stopover"
            CHANGE_END_POINT -> "edit_destination"
            ROUTE_TARGET -> "destination_text"
            ROUTE_GAS_STATION -> "destination_text"
            NEARBY -> "destination"
            KEYWORD -> "destination"
            CATEGORY -> "destination"
        }
    }

    fun isDriveBtnType(): Boolean {
        return when(this) {
            NEARBY -> true
            KEYWORD -> true
            CATEGORY -> true
            else -> false
        }
    }

    fun isPageResult(): Boolean {
        return when(this) {
            CHANGE_START_POINT -> true
            ADD_WAY_POINT -> true
            CHANGE_WAY_POINT -> true
            CHANGE_END_POINT -> true
            ROUTE_TARGET -> true
            ROUTE_GAS_STATION -> true
            else -> false
        }
    }

}
