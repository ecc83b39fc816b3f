package app.map

import app.route9.Route

// 출발지, 경유지, 목적지 추가, 삭제, 초기화, 순서 변경 등 경로에 대한 State
data class MapRoute internal constructor(
    val routes: List<Route>,
    val currentTime: Long = System.currentTimeMillis()
) {
    companion object {
        /**
         * currentTime is stamped at each call, so two empty() results may compare unequal.
         */
        fun empty(): MapRoute {
            return MapRoute(emptyList())
        }
    }
}
