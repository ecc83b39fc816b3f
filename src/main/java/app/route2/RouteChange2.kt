/*
 * Models a route change as a sealed set of variants, so a when over RouteChange2 can be exhaustive
 * without an else branch. Every variant carries the same five shared properties and differs only
 * in which Int gaps it adds: cost only, distance only, or time, distance and cost together.
 * Because the variants are data classes, they compare by value over all of their fields.
 */
package app.route2

import app.guide.model.RouteChangeReason
import app.navigation6.NPLocation

sealed interface RouteChange2 {

    val fromRoute: NpRoute

    /**
     * Location paired with fromRoute, as toLocation is with toRoute.
     */
    val fromLocation: NPLocation

    val toRoute: NpRoute

    val toLocation: NPLocation

    /**
     * [fromRoute]으로부터 [toRoute]로의 경로 변경 원인
     * */
    val changeReason: RouteChangeReason

    /**
     * Only the cost gap is carried here; time and distance gaps are not.
     */
    data class CheaperRoute(
        /** 요금 차이 */
        val costGap: Int,
        override val fromRoute: NpRoute,
        override val fromLocation: NPLocation,
        override val toRoute: NpRoute,
        override val toLocation: NPLocation,
        override val changeReason: RouteChangeReason,
    ) : RouteChange2

    data class MoreFastRoute(
        /** 시간 차이 */
        val timeGap: Int,
        /** 거리 차이 */
        val distanceGap: Int,
        /** 요금 차이 */
        val costGap: Int,
        override val fromRoute: NpRoute,
        override val fromLocation: NPLocation,
        override val toRoute: NpRoute,
        override val toLocation: NPLocation,
        override val changeReason: RouteChangeReason,
    ) : RouteChange2

    data class MoreShortRoute(
        /** 거리 차이 */
        val distanceGap: Int,
        override val fromRoute: NpRoute,
        override val fromLocation: NPLocation,
        override val toRoute: NpRoute,
        override val toLocation: NPLocation,
        override val changeReason: RouteChangeReason,
    ) : RouteChange2

    /**
     * Has the same fields as MoreFastRoute, so the two differ only by type.
     */
    data class NoChange(
        /** 시간 차이 */
        val timeGap: Int,
        /** 거리 차이 */
        val distanceGap: Int,
        /** 요금 차이 */
        val costGap: Int,
        override val fromRoute: NpRoute,
        override val fromLocation: NPLocation,
        override val toRoute: NpRoute,
        override val toLocation: NPLocation,
        override val changeReason: RouteChangeReason,
    ) : RouteChange2
}
