/*
 * Turns a trip (start, up to three vias, goal) and an optional route into an ordered list of
 * display items: start, then Via1 to Via3, then end. setTrip must be called before build because
 * the trip is a lateinit field. setNPRoute may be skipped or given null, and then every item
 * carries a null distance.
 */
package app.route4

import app.route2.NPTrip
import app.route2.NpRoute
import app.route2.NppPoi

internal class TripBuilder {
    private lateinit var npTrip: NPTrip
    private var route: NpRoute? = null

    /**
     * Swaps the pair's order into Distance2: the first value is the remaining distance and the
     * second is the remaining time. A null pair stays null.
     */
    private fun toDistanceTime(distanceTime: Pair<String, String>?): Distance2? {
        if (distanceTime == null) {
            return null
        }
        return Distance2(
            remainTime = distanceTime.second,
            remainDistance = distanceTime.first
        )
    }

    private fun endItem(poi: NppPoi) = RouteResultTripItem.End(
        poi = poi,
        isEnableAction = true
    )

    /**
     * isEnableAction is true only while fewer than three vias exist, so the start's action turns
     * off once every via slot is full.
     */
    private fun startItem(
        poi: NppPoi,
        viaSize: Int,
        distance: Distance2?,
    ): RouteResultTripItem.Start {
        return RouteResultTripItem.Start(
            poi = poi,
            distance = distance,
            isEnableAction = viaSize < 3
        )
    }

    /**
     * Via k takes segment label k+1 because label 0 went to the start. A missing or too-short
     * label list gives null distances, and a fourth via throws.
     */
    private fun viaItems(
        vias: List<NppPoi>,
        distance: List<Pair<String, String>>?,
    ) = vias.mapIndexed { index, fromName ->
        when (index) {
            0 -> RouteResultTripItem.Via1(fromName, toDistanceTime(distance?.getOrNull(index + 1)), true)
            1 -> RouteResultTripItem.Via2(fromName, toDistanceTime(distance?.getOrNull(index + 1)), true)
            2 -> RouteResultTripItem.Via3(fromName, toDistanceTime(distance?.getOrNull(index + 1)), true)
            else -> throw Exception("via의 갯수는 3개를 넘길 수 없습니다.")
        }
    }

    fun build(): List<RouteResultTripItem> {
        val distance: List<Pair<String, String>>? = route?.let {
            buildSegmentLabels(npTrip, it)
        }

        val items = mutableListOf<RouteResultTripItem>()
        items.add(
            startItem(
                npTrip.start,
                npTrip.vias.size,
                toDistanceTime(distance?.getOrNull(0))
            )
        )
        items.addAll(viaItems(npTrip.vias, distance))
        items.add(endItem(npTrip.goal))

        return items
    }

    fun setNPRoute(npRoute: NpRoute?): TripBuilder {
        this.route = npRoute
        return this
    }

    fun setTrip(npTrip: NPTrip): TripBuilder {
        this.npTrip = npTrip
        return this
    }
}
