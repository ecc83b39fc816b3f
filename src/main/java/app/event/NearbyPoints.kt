package app.event

/**
 * 근처 고속도로 정보단위 명
 */
class NearbyPoints (
    val nearRgs: List<HighwayRouteGuidance>?,
    val nearSas: List<HighwayRgSa>?,
    val nearestJc: HighwayJCRouteGuidance?)
