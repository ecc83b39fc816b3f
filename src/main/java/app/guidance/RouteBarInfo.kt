package app.guidance

import app.navigation.model.RouteLink

/**
 * Holds the links and total distance for the main and secondary routes.
 */
data class RouteBarInfo(
    val mainRouteLinks: List<RouteLink>,     // 메인 경로 링크 정보 리스트
    val mainTotalDistance: Int,                      // 메인 경로 총 거리
    val secondaryRouteLinks: List<RouteLink>, // 보조 경로 링크 정보 리스트
    val secondaryTotalDistance: Int,                 // 보조 경로 총 거리
)
