/*
 * Reduces a route's per-link traffic list to fewer, longer segments for display. Every public
 * entry point first needs the route's polyline points and its polyline distance table, which is
 * treated as the cumulative distance from the start at each point. Each entry point returns an
 * empty list when any of these inputs is missing or empty. Merged segments take their distance,
 * their start and end distances and their positions from those tables at the first link's start
 * point index and the last link's end point index. The three entry points differ in the pipeline
 * used: distance clustering alone, merging of equal traffic runs before clustering, or recolouring
 * into two states and then detecting congested stretches.
 */
package app.guidance

import app.geo.NPCoordKatec
import app.geom.IntPoint
import app.guide.model.NPTrafficState
import app.guide.model.toNPTrafficState
import app.navigation.model.RouteLink
import app.route2.NpRoute

/**
 * Has no state of its own; every call builds new RouteLink lists from its arguments.
 */
class RouteLinkClusterer() {

    companion object

    /**
     * Maps a raw traffic value onto two states: Red if the state decoded from its low byte is in
     * targetTrafficSet, otherwise Blue. For example, with the set {Orange}, Orange links become
     * Red and genuinely Red links become Blue.
     */
    private fun resolveTraffic(targetTrafficSet: Set<NPTrafficState>, trafficValue:Int) : NPTrafficState{
        return if(targetTrafficSet.contains((trafficValue).toByte().toNPTrafficState())){
            NPTrafficState.NPTrafficStateRed
        } else {
            NPTrafficState.NPTrafficStateBlue
        }
    }

    /**
     * linkList must be non-empty, or first() throws. The traffic of the merged link is derived
     * from how much of its length each state covers.
     */
    private fun mergeLinks(
        linkList: List<RouteLink>,
        polyDistList: List<Int>,
        polyList: Array<IntPoint>
    ): RouteLink {
        val startLink = linkList.first()
        val endLink = linkList.last()

        var redDistance = 0
        var orangeDistance = 0
        var yellowDistance = 0
        var blueDistance = 0
        var blockDistance = 0

        // Any state not listed here adds nothing, so its length is left out of every ratio below.
        linkList.forEach {
            when(it.traffic){
                NPTrafficState.NPTrafficStateRed -> redDistance += it.distance
                NPTrafficState.NPTrafficStateOrange -> orangeDistance += it.distance
                NPTrafficState.NPTrafficStateYellow -> yellowDistance += it.distance
                NPTrafficState.NPTrafficStateBlue -> blueDistance += it.distance
                NPTrafficState.NPTrafficStateBlocked, NPTrafficState.NPTrafficStateUnknown -> blockDistance += it.distance
                else -> {}
            }
        }

        val totalDistance = redDistance + orangeDistance + yellowDistance + blueDistance + blockDistance

        // When half or more of the counted length is blocked or unknown, the result is Unknown.
        // For example, 60 blocked out of 100 gives 0.6, so the result is Unknown. If every counted
        // distance is 0, the division gives NaN, this test is false, and the ratio below is NaN as
        // well, which falls to Blue.
        val resultTraffic = if ((blockDistance.toFloat() / totalDistance) >= 0.5f) {
            NPTrafficState.NPTrafficStateUnknown
        } else {

            // Applies congestion weights: red counts fully, orange about two thirds, yellow about
            // one third, and blue not at all.
            val trafficRatio = 1.0f * redDistance +
                    0.66f * orangeDistance +
                    0.33f * yellowDistance +
                    0.0f * blueDistance

            // The weighted length is divided by the non-blocked length. The ranges share their
            // bounds and the first match wins, so exactly 0.75 gives Red and 0.5 gives Orange. For
            // example, red 30, yellow 30 and blue 40 give 9.9 + 30 = 39.9 over 100, which is 0.399
            // and therefore Yellow.
            when (trafficRatio / (totalDistance - blockDistance)) {
                in 0.75f..1.0f -> NPTrafficState.NPTrafficStateRed
                in 0.5f..0.75f -> NPTrafficState.NPTrafficStateOrange
                in 0.25f..0.5f -> NPTrafficState.NPTrafficStateYellow
                else -> NPTrafficState.NPTrafficStateBlue
            }
        }

        // The span is taken from the distance table between the outer points, not from a sum of
        // each link's distance field.
        val sumDistance = polyDistList[endLink.endPolyIndex] - polyDistList[startLink.startPolyIndex]

        return RouteLink(
            traffic = resultTraffic,
            distance = sumDistance,
            startDistanceFromS = polyDistList[startLink.startPolyIndex],
            endDistanceFromS = polyDistList[endLink.endPolyIndex],
            startLinkIndex = startLink.startLinkIndex,
            endLinkIndex = endLink.endLinkIndex,
            startPolyIndex = startLink.startPolyIndex,
            endPolyIndex = endLink.endPolyIndex,
            startPolyPos = NPCoordKatec(polyList[startLink.startPolyIndex].x.toFloat(), polyList[startLink.startPolyIndex].y.toFloat()),
            endPolyPos = NPCoordKatec(polyList[endLink.endPolyIndex].x.toFloat(), polyList[endLink.endPolyIndex].y.toFloat()),
            routeLinkInfos = linkList.flatMap { it.routeLinkInfos }
        )
    }

    /**
     * Greedily groups consecutive links until their summed distance reaches a threshold, and
     * replaces each group with one merged link.
     */
    private fun clusterLinks(
        routeLinks: List<RouteLink>,
        polyDistList: List<Int>,
        polyList: Array<IntPoint>,
        totalDistance: Int
    ): List<RouteLink> {
        val resultList = mutableListOf<RouteLink>()
        val tempLinkList = mutableListOf<RouteLink>()

        // Holds the running length of the open cluster. Links with zero or negative distance are
        // skipped here and do not appear in the output.
        var distance = 0
        // Uses integer division: a 30000 route gives 1000. A route under 30 gives 0, so no link
        // counts as short and every positive link passes through unmerged.
        var disCheckValue = totalDistance / 30

        //리스트 전부 확인
        routeLinks.forEachIndexed { index, curLink ->
            if (curLink.distance > 0) {

                //누적 거리가 기준 거리 이상인지 확인
                distance += curLink.distance

                // A link joins a cluster when one is already open or when the link itself is
                // shorter than the threshold. A long link that arrives with nothing pending is
                // kept as is.
                if (tempLinkList.isNotEmpty() || curLink.distance < disCheckValue) {
                    // With a threshold of 1000, links of 400, 300 and 500 reach 1200 at the third
                    // link, so all three are merged into one.
                    if (distance >= disCheckValue) {
                        //기준 거리 이상이면 임시 저장되어 있는 tempLinkList Merger, 리스트에 넣음.
                        tempLinkList.add(curLink)
                        resultList.add(
                            mergeLinks(
                                linkList = tempLinkList,
                                polyDistList = polyDistList,
                                polyList = polyList
                            )
                        )
                        tempLinkList.clear()
                        distance = 0

                    } else {
                        // 기준 거리보다 작으면 continue
                        tempLinkList.add(curLink)
                    }

                } else {
                    tempLinkList.clear()
                    // The distance reset discards the length just added for this unmerged long
                    // link.
                    resultList.add(curLink)
                    distance = 0
                }
            }
        }

        // Trailing short links are merged even though together they never reached the threshold.
        if (tempLinkList.isNotEmpty()) {
            resultList.add(
                mergeLinks(
                    linkList = tempLinkList,
                    polyDistList = polyDistList,
                    polyList = polyList
                )
            )

            tempLinkList.clear()
        }

        return resultList
    }

    /**
     * Clusters the links exactly as given, with no merging of equal traffic beforehand.
     */
    fun createClusteredRouteLink(
        route: NpRoute?,
        routeLinks: List<RouteLink>,
        totalDistance: Int
    ): List<RouteLink> {
        val routeData = route?.route ?: return emptyList()
        val polyList = routeData.routePoly?.polyline?.points
            ?: return emptyList()
        val polyDistList = routeData.routePoly?.polylineDist?.toList()

        return if (polyDistList?.isNotEmpty() == true && polyList.isNotEmpty() && routeLinks.isNotEmpty()) {
            clusterLinks(
                routeLinks = routeLinks,
                polyDistList = polyDistList,
                polyList = polyList,
                totalDistance = totalDistance
            )

        } else {
            emptyList()
        }
    }

    /**
     * First collapses runs of adjacent links with the same traffic value, then clusters the runs
     * by distance.
     */
    fun createMergeAndClusteringRouteLink(
        route: NpRoute?,
        routeLinks: List<RouteLink>,
        totalDistance: Int
    ): List<RouteLink> {
        val routeData = route?.route ?: return emptyList()
        val polyList = routeData.routePoly?.polyline?.points
            ?: return emptyList()
        val polyDistList = routeData.routePoly?.polylineDist?.toList()

        return if (polyDistList?.isNotEmpty() == true && polyList.isNotEmpty() && routeLinks.isNotEmpty()) {
            val tempResultList = mutableListOf<RouteLink>()
            routeLinks.forEachIndexed { index, curLink ->
                if (index == 0) {
                    tempResultList.add(curLink)

                } else {
                    // Compares against the previous input link. Every merged run keeps the traffic
                    // of its first link, so this matches comparing with the run itself. Red, Red,
                    // Blue becomes two entries.
                    if (routeLinks[index - 1].traffic.value == curLink.traffic.value) {
                        val endLink = tempResultList.last()
                        val endIndex = tempResultList.lastIndex
                        // Extends the open run to end at the current link. endLinkIndex becomes
                        // this link's position in routeLinks, not curLink.endLinkIndex.
                        tempResultList[endIndex] = endLink.copy(
                            distance = polyDistList[curLink.endPolyIndex] - polyDistList[endLink.startPolyIndex],
                            endDistanceFromS = polyDistList[curLink.endPolyIndex],
                            endLinkIndex = index,
                            endPolyIndex = curLink.endPolyIndex,
                            endPolyPos = NPCoordKatec(polyList[curLink.endPolyIndex].x.toFloat(), polyList[curLink.endPolyIndex].y.toFloat()),
                            routeLinkInfos = endLink.routeLinkInfos.toMutableList().apply {
                                addAll(elements = curLink.routeLinkInfos)
                            }
                        )

                    } else {
                        tempResultList.add(curLink)
                    }
                }
            }

            clusterLinks(
                routeLinks = tempResultList,
                polyDistList = polyDistList,
                polyList = polyList,
                totalDistance = totalDistance
            )

        } else {
            emptyList()
        }
    }

    /**
     * Spans linkList like mergeLinks but always marks the result Red without computing a traffic
     * state. linkList must be non-empty.
     */
    private fun createSegmentLink(
        linkList: List<RouteLink>,
        polyDistList: List<Int>,
        polyList: Array<IntPoint>
    ): RouteLink {
        val startLink = linkList.first()
        val endLink = linkList.last()

        val sumDistance = polyDistList[endLink.endPolyIndex] - polyDistList[startLink.startPolyIndex]

        return RouteLink(
            traffic = NPTrafficState.NPTrafficStateRed,
            distance = sumDistance,
            startDistanceFromS = polyDistList[startLink.startPolyIndex],
            endDistanceFromS = polyDistList[endLink.endPolyIndex],
            startLinkIndex = startLink.startLinkIndex,
            endLinkIndex = endLink.endLinkIndex,
            startPolyIndex = startLink.startPolyIndex,
            endPolyIndex = endLink.endPolyIndex,
            startPolyPos = NPCoordKatec(polyList[startLink.startPolyIndex].x.toFloat(), polyList[startLink.startPolyIndex].y.toFloat()),
            endPolyPos = NPCoordKatec(polyList[endLink.endPolyIndex].x.toFloat(), polyList[endLink.endPolyIndex].y.toFloat()),
            routeLinkInfos = linkList.flatMap { it.routeLinkInfos }
        )
    }

    /**
     * Recolours links to Red or Blue by targetTrafficSet and merges equal runs. It then returns
     * only the Red-dominated stretches that are at least targetDistance long, allowing single Blue
     * gaps shorter than 100 inside a stretch.
     */
    fun createMergedTrafficTargetTrafficLink(
        route: NpRoute?,
        routeLinkList: List<RouteLink>,
        targetTrafficSet: Set<NPTrafficState>,
        targetDistance: Int
    ) : List<RouteLink> {
        val routeData = route?.route ?: return emptyList()
        val polyList = routeData.routePoly?.polyline?.points
            ?: return emptyList()
        val polyDistList = routeData.routePoly?.polylineDist?.toList()

        return if (polyDistList?.isNotEmpty() == true && polyList.isNotEmpty() && routeLinkList.isNotEmpty()) {
            val tempResultList = mutableListOf<RouteLink>()
            routeLinkList.forEachIndexed { index, curLink ->
                if (index == 0) {
                    // resolveTraffic yields only Red or Blue, so every entry in tempResultList
                    // carries one of those two states.
                    tempResultList.add(curLink.copy(
                        traffic = resolveTraffic(targetTrafficSet, curLink.traffic.value)

                    ))

                } else {
                    // With the set {Red, Orange}, the sequence Orange, Red, Yellow resolves to
                    // Red, Red, Blue and becomes one merged Red run followed by a Blue entry.
                    if (resolveTraffic(targetTrafficSet, routeLinkList[index - 1].traffic.value) == resolveTraffic(targetTrafficSet, curLink.traffic.value)) {
                        val endLink = tempResultList.last()
                        val endIndex = tempResultList.lastIndex
                        tempResultList[endIndex] = endLink.copy(
                            distance = polyDistList[curLink.endPolyIndex] - polyDistList[endLink.startPolyIndex],
                            endDistanceFromS = polyDistList[curLink.endPolyIndex],
                            endLinkIndex = index,
                            endPolyIndex = curLink.endPolyIndex,
                            endPolyPos = NPCoordKatec(polyList[curLink.endPolyIndex].x.toFloat(), polyList[curLink.endPolyIndex].y.toFloat()),
                            routeLinkInfos = endLink.routeLinkInfos.toMutableList().apply {
                                addAll(elements = curLink.routeLinkInfos)
                            }
                        )

                    } else {
                        tempResultList.add(curLink.copy(
                            traffic = resolveTraffic(targetTrafficSet, curLink.traffic.value)
                        ))
                    }
                }
            }

            //거리가 100 미만인 Blue 한개 포함하여 필터링
            val resultList = mutableListOf<RouteLink>()
            // Collects the current candidate stretch, while the two sums track its red length and
            // its short blue gap length.
            val tempNBYRGLinkList = mutableListOf<RouteLink>()
            var sumRedLinkDistance = 0
            var sumBlueLinkDistance = 0

            tempResultList.forEach { tempLink ->
                val curDistance = sumRedLinkDistance + sumBlueLinkDistance
                val endTempLink = tempNBYRGLinkList.lastOrNull()
                when {
                    (tempLink.traffic == NPTrafficState.NPTrafficStateBlue && tempLink.distance >= 100) && curDistance < targetDistance -> {
                        tempNBYRGLinkList.clear()
                        sumRedLinkDistance = 0
                        sumBlueLinkDistance = 0
                    }

                    (tempLink.traffic == NPTrafficState.NPTrafficStateBlue && tempLink.distance >= 100) && tempNBYRGLinkList.isNotEmpty() && curDistance >= targetDistance -> {
                        if (sumRedLinkDistance < sumBlueLinkDistance) {
                            tempNBYRGLinkList.clear()
                            sumRedLinkDistance = 0
                            sumBlueLinkDistance = 0

                        } else {
                            resultList.add(
                                createSegmentLink(
                                    linkList = tempNBYRGLinkList,
                                    polyDistList = polyDistList,
                                    polyList = polyList
                                )
                            )
                            tempNBYRGLinkList.clear()
                            sumRedLinkDistance = 0
                            sumBlueLinkDistance = 0
                        }
                    }

                    tempLink.traffic == NPTrafficState.NPTrafficStateRed -> {
                        sumRedLinkDistance += tempLink.distance
                        tempNBYRGLinkList.add(tempLink)
                    }

                    // A short blue joins only directly after a red entry, so a candidate never
                    // starts with blue or holds two blues in a row.
                    tempLink.traffic == NPTrafficState.NPTrafficStateBlue && tempLink.distance < 100 && endTempLink?.traffic == NPTrafficState.NPTrafficStateRed -> {
                        sumBlueLinkDistance += tempLink.distance
                        tempNBYRGLinkList.add(tempLink)
                    }

                    else -> {
                        // Reached by a short blue with no red before it, which resets the
                        // candidate.
                        tempNBYRGLinkList.clear()
                        sumRedLinkDistance = 0
                        sumBlueLinkDistance = 0
                    }
                }
            }

            // The trailing candidate must reach the target and have strictly more red than blue. A
            // tie is rejected here, although it is accepted when a long blue closes the stretch.
            if (tempNBYRGLinkList.isNotEmpty() && (sumRedLinkDistance + sumBlueLinkDistance) >= targetDistance && sumRedLinkDistance > sumBlueLinkDistance) {
                resultList.add(
                    createSegmentLink(
                        linkList = tempNBYRGLinkList,
                        polyDistList = polyDistList,
                        polyList = polyList
                    )
                )
            }

            resultList

        } else {
            emptyList()
        }
    }
}
