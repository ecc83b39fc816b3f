/*
 * Lists POI filter options, each pairing a Korean display label with an integer priority, grouped
 * by hundreds: 1xx price, 2xx nearest, 3xx parking, 4xx EV charging, 5xx facilities.
 */
package app.poi.model

enum class PoiFilterType2(val value: String, val priority: Int) {
    LOWEST_PRICE_IN20("20km내 최저가", 101),
    LOWEST_PRICE("최저가", 102),
    LOWEST_PRICE_BY_WALK_FIRST("도보 5분 내 최저가", 103),
    LOWEST_PRICE_BY_WALK_SECOND("저렴한", 104),
    NEAREST("가까운", 201),

    // 주차
    TPARKING_PASS("주차패스", 301),
    TPARKING_TICKET("주차권", 302),
    TPARKING_ELECTRONIC("카카오T 충전", 303),
    TPARKING_LOT("주차", 304),

    // 전기차 충전
    ELECTRIC_RAPID_AVAILABLE("급속 바로 가능", 401),
    ELECTRIC_CHARGER_TOTAL("충전기 많은", 402),

    CAR_WASH("세차", 501),
    SELF("셀프", 502),
    CAR_MAINT("경정비", 503),
    CVS("편의점", 504),
    OPEN_24("24시", 505),

    PUBLIC_PARKINGLOT("공영주차장", 503),
    /**
     * DEFAULT sits at 999, above every other priority.
     */
    DEFAULT("", 999),
}
