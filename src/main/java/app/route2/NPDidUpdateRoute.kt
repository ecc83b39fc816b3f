package app.route2

import app.guidance.model.MultiRouteInfo

/** 경로 갱신 결과 데이터. */
data class DidUpdateRoute(
    val guidance: Guidance,
    val routes: List<NpRoute> = emptyList(),
    val multiRouteInfo: MultiRouteInfo? = null
)
