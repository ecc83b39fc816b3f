package app.map6

/**
 * SKYVIEW_HYBRID is a map type rather than an overlay, per its comment.
 */
enum class MapLayer {
    /** 실시간 교통 레이어. */
    TRAFFIC_INFO,
    /** 로드뷰 라인 레이어. */
    ROADVIEW_LINE,
    /** 음영 레이어. */
    HILLSHADING,
    /** 자전거 도로 레이어. */
    BICYCLE_ROAD,
    /** 하늘지도(하이브리드) 타입. */
    SKYVIEW_HYBRID,
}
