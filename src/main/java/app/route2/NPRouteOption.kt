package app.route2

import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority

/**
 * 경로 우선순위와 회피 옵션을 담고 있는 [RouteOption]
 * 더이상 사용되지 않을 정책을 가지고 있다
 */
@Deprecated("제거 예정")
data class RouteOption(
    val priority: RoutePriority = RoutePriority.RoutePriorityRecommend,
    val avoid: Int = RouteAvoidType.RouteAvoidNone.value
) {
    public companion object {
        /**
         * Same as calling the constructor, with the same defaults: Recommend priority and
         * RouteAvoidNone's value.
         */
        public fun create(
            priority: RoutePriority = RoutePriority.RoutePriorityRecommend,
            avoid: Int = RouteAvoidType.RouteAvoidNone.value
        ): RouteOption {
            return RouteOption(priority, avoid)
        }
    }
}
