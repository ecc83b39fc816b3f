/*
 * Turns a list of computed routes into display summaries for route-choice tabs. The suspend invoke
 * operator first picks a reference route: the passed recommendRoute, or else the first route with
 * recommend priority. It prunes the list with filterRouteList and works out the longest distance
 * once. Then, for each remaining route in order, it builds a title, a road list, badge strings,
 * congested-segment traffic info and, for preferred routes, a history description. Most titles and
 * badges compare the route against the reference route's minutes, distance and cost. Traffic work
 * runs on Dispatchers.Default and uses one clusterer instance held by the builder.
 */
package app.drive.usecase

import app.guide.model.AroundInfoType
import app.guide.model.NPTrafficState
import app.guide.model.RoadType.RoadTypeHighway
import app.guide.model.RouteAvoidType.RouteAvoidFare
import app.guide.model.RouteAvoidType.RouteAvoidMotorWay
import app.guide.model.RouteAvoidType.RouteAvoidSZone
import app.guide.model.RoutePriority.RoutePriorityDistance
import app.guide.model.RoutePriority.RoutePriorityHighWay
import app.guide.model.RoutePriority.RoutePriorityPrefer
import app.guide.model.RoutePriority.RoutePriorityRecommend
import app.guide.model.RoutePriority.RoutePriorityTime
import app.guide.model.RoutePriority.RoutePriorityWideWay
import app.guidance.RouteLinkClusterer
import app.guidance.model.RoadEvent
import app.navigation.model.RouteLink
import app.navigation6.NPLocation
import app.route2.AroundInfo
import app.route2.NpRoute
import app.route2.NpRoute.PredefinedRouteInfo.Tag.DEFAULT
import app.route2.NpRoute.PredefinedRouteInfo.Tag.FREQUENT
import app.route2.NpRoute.PredefinedRouteInfo.Tag.SAME_TIMESLOT
import app.route2.NpRoute.PredefinedRouteInfo.Tag.WEEKDAY
import app.route2.NpRoute.PredefinedRouteInfo.Tag.WEEKEND
import app.route2.RouteSummary
import app.route2.RouteSummary.RouteTitle
import app.route2.RouteSummary.RouteTitle.FastestRouteTitle
import app.util2.DateUtils
import java.util.Calendar
import java.util.Date
import kotlin.math.abs
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RouteTabBuilder(
    private val roadInfoUseCase: RouteInfoFinder
) {

    /**
     * Used by every getTrafficInfos call to merge route links into segments in the red or orange
     * traffic states.
     */
    private val trafficLinkMerger = RouteLinkClusterer()

    private fun filterRouteList(
        recommendRoute: NpRoute?,
        routeList: List<NpRoute>,
    ): List<NpRoute> {
        var routeList = routeList
        /**
         * 추천길찾기 노선이 최소시간노선과 유사한 경우(1분미만 차이) 최소시간노선을 제외시킨다.
         */
        val routeByTime = routeList.firstOrNull { it.priority == RoutePriorityTime }
        // The reference route counts as similar when it is less than 60 seconds slower than the
        // time-priority route. For example, 1230 s against 1200 s passes because 1230 < 1260, so
        // the time route is dropped. A reference route that is faster also drops it.
        if (routeByTime != null && recommendRoute != null && recommendRoute.totalTime < routeByTime.totalTime + 60) {
            routeList = routeList.filter { it.priority != RoutePriorityTime }
        }

        /**
         * 고속도로 우선 길찾기의 경우 실제로 고속도로 링크가 없다면
         * 고속도로 우선 길찾기를 목록에서 제외시킨다.
         */
        val routeByHighway = routeList.firstOrNull { it.priority == RoutePriorityHighWay }
        if (routeByHighway != null) {
            // A null mainRoadList makes find yield null, so a highway route with no road data is
            // dropped as well.
            val highWayRoad = routeByHighway.mainRoadList()?.find { it.roadType == RoadTypeHighway }
            if (highWayRoad == null) {
                routeList = routeList.filter { it.priority != RoutePriorityHighWay }
            }
        }
        return routeList
    }

    private fun formatDaysBetween(curCalendar: Calendar, targetCalendar: Calendar): String? {
        // Both instants are reduced to whole days since the epoch before subtracting, so the count
        // steps at epoch-day boundaries, not at the local midnight.
        val days = abs((curCalendar.timeInMillis / DAY_1_MS) - (targetCalendar.timeInMillis / DAY_1_MS))
        val weeks = ceil(days / 7f).toInt()
        val months = ceil(days / 30f).toInt()

        // With 10 days, weeks = ceil(10/7) = 2, giving "2주". With 40 days, weeks = 6 fails the
        // weeks < 5 test, and months = ceil(40/30) = 2 gives "2개월". Zero days returns null, and
        // callers replace null with "오늘".
        return when {
            days < 7 -> if (days == 0L) null else "${days}일"
            weeks < 5 -> "${Math.max(1, weeks)}주"
            else -> "${Math.max(1, months)}개월"
        }
    }

    private fun timeSlotLabel(targetCalendar: Calendar): String {
        val hour = targetCalendar[Calendar.HOUR_OF_DAY]
        // Hours 6–11 and 12–20 get their own labels, and every other hour (21–5) falls to the last
        // label.
        return when {
            hour in 6..11 -> "오전"
            hour in 12..20 -> "오후"
            else -> "야간"
        }
    }

    private fun filterCctvsOnLink(link: RouteLink, cctvList: List<AroundInfo>): List<AroundInfo> {
        // The range is inclusive at both ends, so a CCTV on the segment's first or last link index
        // is kept.
        return cctvList.filter { cctvInRoute -> cctvInRoute.location.linkIdx in link.startLinkIndex..link.endLinkIndex }
    }

    private fun filterPartialYugoOnLink(
        link: RouteLink,
        yugoList: List<RoadEvent>
    ): List<RoadEvent> {
        // Only PARTIAL road events are kept, and then only those whose link index falls inside the
        // segment's inclusive index range.
        return yugoList.filter { it.type == RoadEvent.RoadEventType.PARTIAL }
            .filter { it.location.linkIdx in link.startLinkIndex..link.endLinkIndex }
    }

    private fun preferRouteDescription(preferRoute: NpRoute): String? {
        if (preferRoute.priority != RoutePriorityPrefer) return null
        // Routes with no predefined info get no description, even when they are preferred routes.
        val predefinedRouteInfo = preferRoute.predefinedRouteInfo ?: return null
        val curCalendar = with(DateUtils) { Date().toCalendar() }
        val last = predefinedRouteInfo.last
        val tags = predefinedRouteInfo.tags
        val frequency = predefinedRouteInfo.frequency
        // Branches are checked in order and the first match wins. FREQUENT with SAME_TIMESLOT
        // beats FREQUENT with a last date, and both beat the plain WEEKDAY and WEEKEND labels.
        // Frequency is floored at 1 in the text, and a FREQUENT or DEFAULT route without a last
        // date falls through to later branches or to null.
        return when {
            tags.contains(FREQUENT) && tags.contains(SAME_TIMESLOT) ->
                "${timeSlotLabel(curCalendar)}에 자주 간 경로"

            tags.contains(FREQUENT) && last != null ->
                "${formatDaysBetween(curCalendar, last) ?: "오늘"} 내 ${Math.max(
                    1,
                    frequency
                )}회 간 경로"

            tags.contains(WEEKDAY) && tags.contains(SAME_TIMESLOT) ->
                "주중 ${timeSlotLabel(curCalendar)}에 간 경로"

            tags.contains(WEEKEND) && tags.contains(SAME_TIMESLOT) ->
                "주말 ${timeSlotLabel(curCalendar)}에 간 경로"

            tags.contains(SAME_TIMESLOT) && tags.contains(DEFAULT) && last != null -> {
                val dateDesc = formatDaysBetween(curCalendar, last)
                "${if (dateDesc == null) "오늘" else dateDesc + " 전"} ${timeSlotLabel(curCalendar)}에 간 경로"
            }

            tags.contains(WEEKDAY) -> "주중에 간 경로"
            tags.contains(WEEKEND) -> "주말에 간 경로"
            tags.contains(DEFAULT) && last != null -> {
                "${formatDaysBetween(curCalendar, last) ?: "오늘"} 내 ${Math.max(1, frequency)}회 간 경로"
            }

            else -> null
        }
    }

    private fun buildRouteBadges(
        targetRoute: NpRoute,
        routeList: List<NpRoute>,
        index: Int,
        recommendPriorityRoute: NpRoute?,
        maxDistance: Int?
    ): List<String> {
        val badges = mutableListOf<String>()
        // The first tab, when it holds a recommend-priority route, only ever gets the fastest and
        // shortest badges, and it returns early before the comparisons against the reference
        // route.
        if (index == 0 && targetRoute.priority == RoutePriorityRecommend) {
            if (routeList.size > 1) {
                val sortedByTime =
                    routeList.sortedWith(RouteTimeComparator())

                // Routes are compared in whole minutes, so 1210 s and 1250 s both count as 20
                // minutes and give no badge. Otherwise the badge goes only to the target route if
                // it sorts first, matched by drkey.
                if (sortedByTime[0].totalTime / 60 != sortedByTime[1].totalTime / 60) {
                    if (sortedByTime[0].route?.drkey == targetRoute.route?.drkey) {
                        badges.add("가장빠른")
                    }
                }
            } else {
                badges.add("가장빠른")
            }

            // A route that avoids motorways never gets the shortest-distance badge.
            if (!targetRoute.avoidSet.contains(RouteAvoidMotorWay)) {
                if (routeList.size > 1) {
                    val sortedByDistance =
                        routeList.sortedWith(RouteDistanceComparator())


                    // An exact tie in distance between the two shortest routes gives no badge to
                    // either.
                    if (sortedByDistance[0].totalDist != sortedByDistance[1].totalDist) {
                        if (sortedByDistance[0].route?.drkey == targetRoute.route?.drkey) {
                            badges.add("짧은거리")
                        }
                    }
                } else {
                    badges.add("짧은거리")
                }
            }

            return badges
        }

        // maxDistance is 0 when all distances match, so normally no route gets the long-distance
        // badge. Otherwise a route gets it only if it is the longest and the reference route is
        // shorter.
        if (targetRoute.priority != RoutePriorityDistance && recommendPriorityRoute != null) {
            val recommendRouteDistance = recommendPriorityRoute.totalDist
            val targetRouteDistance = targetRoute.totalDist
            if (maxDistance != null && maxDistance == targetRouteDistance && recommendRouteDistance < maxDistance) {
                badges.add("긴거리")
            }
        }

        // The costlier badge is skipped for routes that avoid fares or motorways.
        if (recommendPriorityRoute != null && !targetRoute.avoidSet.contains(RouteAvoidFare) && !targetRoute.avoidSet.contains(
                RouteAvoidMotorWay
            ) && recommendPriorityRoute.totalCost < targetRoute.totalCost
        ) {
            badges.add("더 비싼")
        }
        if (targetRoute.priority != RoutePriorityTime && recommendPriorityRoute != null) {
            val recommendRouteTime = recommendPriorityRoute.totalTime / 60
            val targetRouteTime = targetRoute.totalTime / 60
            // Minutes are truncated before subtracting. With a target of 1500 s (25 min) and a
            // reference of 1320 s (22 min), the badge reads "3분 느린".
            if (targetRouteTime > recommendRouteTime) {
                badges.add("${targetRouteTime - recommendRouteTime}분 느린")
            }
        }
        return badges
    }

    private fun buildRouteTitle(
        index: Int,
        targetRoute: NpRoute,
        isRecommended: Boolean,
        recommendPriorityRoute: NpRoute?
    ): RouteSummary.RouteTitle {
        // The title carries the reference minutes minus the target minutes, so a reference of 1320
        // s and a target of 1200 s gives 2. Without a reference route, it carries -1.
        if (targetRoute.priority == RoutePriorityTime) {
            return if (recommendPriorityRoute != null) {
                val recommendRouteTime = recommendPriorityRoute.totalTime / 60

                val targetRouteTime = targetRoute.totalTime / 60
                FastestRouteTitle(recommendRouteTime - targetRouteTime)
            } else {
                FastestRouteTitle(-1)
            }
        }

        // Explicit priorities decide first. The child-safe title needs the tab flag plus the
        // S-zone avoid. Only a recommend-priority route at index 0 is guaranteed the recommended
        // title. A fare-avoiding route gets the lowest-fare title when it still costs more than 0,
        // and the free-road title otherwise.
        return when {
            targetRoute.priority == RoutePriorityPrefer -> getTitleForPreferRoute(targetRoute)
            targetRoute.priority == RoutePriorityDistance -> RouteTitle.ShortestRouteTitle
            targetRoute.priority == RoutePriorityWideWay -> RouteTitle.MainRoadRouteTitle
            targetRoute.priority == RoutePriorityHighWay -> RouteTitle.HighwayRouteTitle
            isRecommended && targetRoute.avoidSet.contains(RouteAvoidSZone) && targetRoute.priority == RoutePriorityRecommend -> RouteTitle.ChildSafeRouteTitle
            index == 0 && targetRoute.priority == RoutePriorityRecommend -> RouteTitle.RecommendedRouteTitle
            targetRoute.priority == RoutePriorityRecommend && targetRoute.avoidSet.contains(RouteAvoidFare) -> {
                if (targetRoute.totalCost > 0) RouteTitle.LowestFareRouteTitle else RouteTitle.FreeRoadRouteTitle
            }

            else -> RouteTitle.RecommendedRouteTitle
        }
    }

    private suspend fun getTrafficInfos(
        targetRoute: NpRoute
    ): List<RouteSummary.TrafficInfo> = withContext(Dispatchers.Default) {
        val routeLinks = targetRoute.routeLinkList()
        val trafficTargetLinkList = trafficLinkMerger.createMergedTrafficTargetTrafficLink(
            targetRoute,
            routeLinks,
            setOf(NPTrafficState.NPTrafficStateRed, NPTrafficState.NPTrafficStateOrange),
            3000
        )

        // These are the segment that starts earliest on the route and the longest segment. They
        // may be the same object, so at most two entries are built.
        val minLinkIndex = trafficTargetLinkList.minByOrNull { it.startLinkIndex }
        val maxDistanceLink = trafficTargetLinkList.maxByOrNull { it.distance }

        // Missing around-info or road-event lists become empty lists, so the per-segment filters
        // always get a list.
        val cctvList =
            targetRoute.aroundInfoList()
                ?.filter { it.infoType == AroundInfoType.AroundInfoTypeCCTV } ?: emptyList()
        val yugoList = targetRoute.roadEventList() ?: emptyList()

        val trafficInfos = listOfNotNull(minLinkIndex, maxDistanceLink)
            .map { link ->
                RouteSummary.TrafficInfo(
                    time = targetRoute.timeFromLinkIdx(
                        link.startLinkIndex,
                        link.endLinkIndex
                    ),
                    distance = link.distance,
                    nodeName = link.routeLinkInfos.firstOrNull { it.nodeName.isNotBlank() }?.nodeName,
                    startPolyPos = link.startPolyPos,
                    endPolyPos = link.endPolyPos,
                    cctvList = filterCctvsOnLink(link, cctvList),
                    yugoList = filterPartialYugoOnLink(link, yugoList)
                )
            }

        // Two entries with the same start and end polyline positions describe one stretch, for
        // example when the earliest segment is also the longest, so only one is kept.
        if (trafficInfos.size == 2
            && trafficInfos[0].startPolyPos == trafficInfos[1].startPolyPos
            && trafficInfos[0].endPolyPos == trafficInfos[1].endPolyPos
        ) {
            listOf(trafficInfos[0])
        } else {
            trafficInfos
        }
    }

    /**
     * Delegates to the injected finder, with no current location by default.
     */
    fun getRoadList(route: NpRoute, curLocation: NPLocation? = null) =
        roadInfoUseCase.getRoadInfoList(route, curLocation)


    fun getTitleForPrimaryRoute(targetRoute: NpRoute, isRecommended: Boolean): RouteTitle {
        // The recommended branch follows the same order as buildRouteTitle, but without an index
        // or a reference route, so the fastest title always carries -1.
        if (isRecommended) {

            return when {
                targetRoute.priority == RoutePriorityTime -> {
                    FastestRouteTitle(-1)
                }

                targetRoute.priority == RoutePriorityPrefer -> getTitleForPreferRoute(
                    targetRoute
                )

                /**
                 * 거리 우선
                 */
                targetRoute.priority == RoutePriorityDistance -> RouteTitle.ShortestRouteTitle
                targetRoute.priority == RoutePriorityWideWay -> RouteTitle.MainRoadRouteTitle

                targetRoute.priority == RoutePriorityHighWay -> RouteTitle.HighwayRouteTitle
                targetRoute.avoidSet.contains(RouteAvoidSZone) && targetRoute.priority == RoutePriorityRecommend -> RouteTitle.ChildSafeRouteTitle
                targetRoute.priority == RoutePriorityRecommend && targetRoute.avoidSet.contains(
                    RouteAvoidFare
                ) -> {
                    if (targetRoute.totalCost > 0) RouteTitle.LowestFareRouteTitle else RouteTitle.FreeRoadRouteTitle
                }

                else -> RouteTitle.RecommendedRouteTitle
            }
        } else {
            // Outside the recommended tab, a recommend-priority route always gets the plain
            // recommended title. Any other route recurses once with true and so takes the
            // recommended branch.
            if (targetRoute.priority == RoutePriorityRecommend) {
                return RouteTitle.RecommendedRouteTitle
            } else {
                return getTitleForPrimaryRoute(targetRoute, true)
            }
        }
    }


    suspend operator fun invoke(
        routeList: List<NpRoute>,
        recommendRoute: NpRoute? = null,
        isRecommendedTab : Boolean = true
    ): List<RouteSummary> {
        if (routeList.isEmpty()) {
            return emptyList()
        }

        // The reference route feeds both the pruning step and every title and badge comparison
        // below.
        val recommendPriorityRoute = recommendRoute
            ?: routeList.find { it.priority == RoutePriorityRecommend }


        // Shadows the parameter, so indexes, the longest-distance scan and the badge sorts all see
        // only the pruned list.
        val routeList = filterRouteList(recommendPriorityRoute, routeList)

        // When only one route is left, or all routes share one distance, maxDistance is 0 so that
        // no long-distance badge can appear.
        val maxDistance = if (routeList.size == 1
            || routeList.all { it.totalDist == routeList[0].totalDist }
        ) {
            0
        } else {
            val longestRoute: NpRoute? = routeList.maxByOrNull { it.totalDist }
            longestRoute?.route?.totalDist ?: 0
        }

        // mapIndexed is inline, so the suspend traffic call runs once per route, one after
        // another, and output order matches the pruned list.
        return routeList.mapIndexed { index, targetRoute ->
            val title = buildRouteTitle(index, targetRoute, isRecommendedTab, recommendPriorityRoute)

            val roadList = getRoadList(targetRoute)
            val subTitleList = buildRouteBadges(
                targetRoute = targetRoute,
                routeList = routeList,
                index = index,
                recommendPriorityRoute = recommendPriorityRoute,
                maxDistance = maxDistance
            )
            val trafficInfoList = getTrafficInfos(targetRoute)

            // Only preferred routes get a description; for the rest it is null.
            val preferRouteDescription = if (targetRoute.priority == RoutePriorityPrefer) {
                preferRouteDescription(targetRoute)
            } else {
                null
            }
            RouteSummary(
                title,
                roadList,
                tagMessage = subTitleList,
                targetRoute,
                preferRouteDescription,
                trafficInfoList
            )
        }
    }

    /**
     * Compares whole minutes, so routes within the same minute tie. compareValues places a null
     * ahead of a non-null value.
     */
    private class RouteTimeComparator : Comparator<NpRoute> {
        override fun compare(a: NpRoute?, b: NpRoute?): Int {
            val aMinutes = a?.totalTime?.div(60)
            val bMinutes = b?.totalTime?.div(60)
            return compareValues(aMinutes, bMinutes)
        }
    }

    private class RouteDistanceComparator : Comparator<NpRoute> {
        override fun compare(a: NpRoute?, b: NpRoute?): Int {
            return compareValues(a?.totalDist, b?.totalDist)
        }
    }


    companion object {
        /**
         * 86,400,000 ms fits in an Int. It is promoted to Long when used with timeInMillis.
         */
        const val DAY_1_MS = 24 * 3600 * 1000
    }
}
