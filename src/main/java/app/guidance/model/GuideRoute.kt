package app.guidance.model

/**
 * Every field defaults to null, so a route can be built with only the parts available.
 */
data class GuideRoute
(
    val currDirection: Direction? = null,       // 현재 경로 안내 정보
    val nextDirection: Direction? = null,       // 다음 경로 안내 정보
    val lane: NPLane? = null,                         // 도로 차선 정보
    val hipassInfo: NPHipassInfo? = null,             // 하이패스 정보
    val imgDirection: NPImageDirection? = null, // 이미지와 경로 안내 정보
    val highwayInfo: HighwayInfo? = null, // 경로상 고속도로 정보
    val multiRouteInfo: MultiRouteInfo? = null, // 다경로 정보
    val roadEvents: List<RoadEvent>? = null, // 경로상 주요 도로 경고 정보
    val safetyZones: List<NPSafetyZone>? = null, // 경로상 안전 구역 정보
    val busLane: NPBusLane? = null // 버스 차로 정보
)
