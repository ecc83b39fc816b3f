/*
 * Builds display entries for the roads and facilities along an NpRoute. getRoadInfo and
 * getFacilityInfo each turn the route's raw list into a lazy sequence of RoadInfo with a computed
 * distance and midpoint. They filter it by name, position, type and length, then sort it longest
 * first. getRoadInfoList calls both with fixed type and length limits and merges the results in a
 * set order, using isOverlapping to drop entries that repeat a segment already picked.
 */
package app.drive.usecase

import app.guide.model.FacilityType
import app.guide.model.RoadType
import app.navigation6.NPLocation
import app.route2.NpRoute
import app.route2.RoadInfo
import kotlin.math.abs
import kotlin.math.max

class RouteInfoFinder() {
    /**
     * Two segments overlap when both their start points and their end points are closer together
     * than the longer segment's length. For example, lengths 1000 and 400 give a limit of 1000, so
     * starts 300 apart and ends 500 apart overlap, while ends 1000 apart do not.
     */
    private fun isOverlapping(old: RoadInfo, v: RoadInfo): Boolean {

        val startOld = old.from
        val startNew = v.from
        val startInterval = abs(startOld.distToLocation(startNew))

        val endOld = old.to
        val endNew = v.to
        val endInterval = abs(endOld.distToLocation(endNew))

        val interval =
            max(abs(old.from.distToLocation(old.to)), abs(v.from.distToLocation(v.to)))

        return startInterval < interval && endInterval < interval
    }

    /**
     * A null facility list gives an empty sequence, and entries without a name never appear; the
     * sort runs only when the caller iterates the result.
     */
    fun getFacilityInfo(
        route: NpRoute,
        curLocation: NPLocation? = null,
        filterType: Set<FacilityType> = setOf(),
        filterDistance: Int = 0
    ) =
        route.mainFacilityList()?.asSequence().orEmpty()
            .filter { it.name.isNotEmpty() }
            .map {
                val dist = it.from.distToLocation(it.to)
                // The center is the point half the distance along from `from`, or `from` itself
                // when locationAfterDist returns null.
                return@map RoadInfo(
                    facilityType = it.facilityType,
                    name = it.name,
                    from = it.from,
                    to = it.to,
                    center = it.from.locationAfterDist(dist / 2) ?: it.from,
                    dist = dist
                )
            }
            .filter {
                // Without a current location every entry passes; otherwise an entry is kept only
                // when distToLocation to its center is not negative.
                if (curLocation == null) return@filter true
                return@filter curLocation.distToLocation(it.center) >= 0
            }.filter {
                if (filterType.isNotEmpty()) {
                    filterType.contains(it.facilityType)
                } else {
                    true
                }
            }.filter {
                it.from.distToLocation(it.to) > filterDistance
            }.sortedByDescending {
                it.dist
            }

    fun getRoadInfo(
        route: NpRoute,
        curLocation: NPLocation? = null,
        filterType: Set<RoadType> = setOf(),
        filterDistance: Int = 0
    ) =
        route.mainRoadList()?.asSequence().orEmpty()
            .filter { it.name.isNotEmpty() }
            .map {
                val dist = it.from.distToLocation(it.to)

                // Matches the raw road type to RoadType by value; an unmatched value falls back to
                // RoadTypeGeneralRoad, so it still passes a general-road filter.
                val roadType = RoadType.values().firstOrNull { type ->
                    type.value == it.roadType.value
                } ?: RoadType.RoadTypeGeneralRoad

                return@map RoadInfo(
                    roadType = roadType,
                    name = it.name,
                    from = it.from,
                    to = it.to,
                    center = it.from.locationAfterDist(dist / 2) ?: it.from,
                    dist = dist
                )
            }
            .filter {
                if (curLocation == null) return@filter true
                return@filter curLocation.distToLocation(it.center) >= 0
            }.filter {
                if (filterType.isNotEmpty()) {
                    filterType.contains(it.roadType)
                } else {
                    true
                }
            }.filter {
                it.dist > filterDistance
            }.sortedByDescending {
                it.dist
            }

    /**
     * ### 향후 경로에서 사용자에게 노출할 정보를 가져옵니다.
     * 고속도로 최대 2개, 일반도로 첫 번째, 교량, 일반도로 두 번째 순으로 담으며
     * 교량과 두 번째 일반도로는 이미 담긴 정보와 겹치지 않을 때만 추가합니다.
     *
     * @return list of roadInfo
     */
    fun getRoadInfoList(
        route: NpRoute,
        curLocation: NPLocation? = null,
    ) = mutableListOf<RoadInfo>().apply {
        // gether
        val bigRoad = getRoadInfo(
            route = route,
            curLocation = curLocation,
            filterType = setOf(RoadType.RoadTypeHighway),
            filterDistance = 1000
        ).take(2).toList()
        // General roads only need a length above the default 0, while highways must exceed 1000
        // and bridges 700; each list is longest first.
        val generalRoad = getRoadInfo(
            route = route,
            curLocation = curLocation,
            filterType = setOf(RoadType.RoadTypeGeneralRoad)
        ).take(2).toList()

        // find
        val bigRoadFirst = bigRoad.getOrNull(0)
        val bigRoadSectond = bigRoad.getOrNull(1)
        val generalRoadFirst = generalRoad.getOrNull(0)
        val generalRoadSecond = generalRoad.getOrNull(1)
        val bridge = getFacilityInfo(
            route = route,
            curLocation = curLocation,
            filterType = setOf(FacilityType.Bridge),
            filterDistance = 700
        ).toList().firstOrNull()

        if (bigRoadFirst != null) add(bigRoadFirst)
        if (bigRoadSectond != null) add(bigRoadSectond)
        if (generalRoadFirst != null) add(generalRoadFirst)
        // The order of adds matters because each check looks only at what is already in the list.
        // Highways and the first general road are always kept, the bridge is checked against them,
        // and the second general road is also checked against the bridge, so the result holds at
        // most five entries.
        if (bridge != null && none { isOverlapping(it, bridge) }) add(bridge)
        if (generalRoadSecond != null && none { isOverlapping(it, generalRoadSecond) }) add(generalRoadSecond)
    }

}
