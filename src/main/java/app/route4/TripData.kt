/*
 * Holds a trip's display state: an item list ordered start, vias, end, plus values derived from
 * it. Every edit returns a new instance instead of changing this one. Each edit copies the list,
 * replaces or inserts one item, and passes the result through create(list), which recomputes the
 * start's action flag, the via count and icon visibility, the start and goal POIs, the name-length
 * ratio and the bottom address. The update methods rely on fixed positions: start at 0, Via1 to
 * Via3 at 1 to 3, and end at the last index.
 */
package app.route4

import app.route2.NPTrip
import app.route2.NpRoute
import app.route2.NppPoi

data class TripData(
    val tripItemList: List<RouteResultTripItem>,
    val tripViaIcVisibility: Boolean,
    val tripViaCount: Int,
    val tripStartPoi: NppPoi,
    val tripGoalPoi: NppPoi,
    val tripNameRatio: Float,
    val tripBottomAddress: String,
) {
    /**
     * 다음 빈 경유지 자리에 경유지를 추가
     */
    suspend fun addVia(poi: NppPoi): TripData {
        val newItems = tripItemList.toMutableList()
        val viaCount = newItems.getVias().size
        val newItem = when (viaCount) {
            0 -> RouteResultTripItem.Via1(poi, Distance2("-", "-"), true)
            1 -> RouteResultTripItem.Via2(poi, Distance2("-", "-"), true)
            2 -> RouteResultTripItem.Via3(poi, Distance2("-", "-"), true)
            else -> {
                throw Exception("via size > 3")
            }
        }

        // The item before the goal (the start, or the last via) had its segment lead to the goal, so
        // its figures no longer apply once a via is inserted after it.
        when (viaCount) {
            0 -> newItems[0] = newItems.getStart().copy(distance = Distance2("-", "-"))
            1 -> newItems[1] = newItems.getVia1().copy(distance = Distance2("-", "-"))
            2 -> newItems[2] = newItems.getVia2().copy(distance = Distance2("-", "-"))
        }

        // Inserting at viaCount + 1 places the new via just before the end. For example, with
        // start, Via1 and end (viaCount 1), the new Via2 goes to index 2 and the end shifts to 3.
        // The new via carries "-" placeholders for its distance and time.
        newItems.add(viaCount + 1, newItem)
        return create(newItems)
    }

    /**
     * 출발지, 목적지, 경유지를 순서대로 비교
     */
    fun equalsTrip(other: NPTrip?): Boolean {
        if (other == null) return false

        val startGoalEqual = (tripStartPoi.equalsPoi(other.start) && tripGoalPoi.equalsPoi(other.goal))
        val viaCountEqual = tripViaCount == other.vias.size
        // The via count check above is needed because this loop walks only this trip's vias, so
        // extra vias in other would otherwise go unnoticed.
        val viaEqual1 = tripItemList
            .filter { it is RouteResultTripItem.Via1 || it is RouteResultTripItem.Via2 || it is RouteResultTripItem.Via3 }
            .map { it.getPoi() }
            .withIndex()
            .all { (index, poi) ->
                val vi = other.vias.getOrNull(index)
                vi != null && poi!!.equalsPoi(vi)
            }

        return startGoalEqual && viaCountEqual && viaEqual1
    }

    suspend fun updateEnd(poi: NppPoi): TripData {
        val items = tripItemList.toMutableList()
        // The end sits at the last index, so replacing lastIndex keeps the end in place however
        // many vias precede it.
        items[items.lastIndex] = items.getEnd().copy(poi = poi)
        return create(items)
    }

    suspend fun updateStart(poi: NppPoi): TripData {
        val items = tripItemList.toMutableList()
        items[0] = tripItemList.getStart().copy(poi = poi)
        return create(items)
    }

    suspend fun updateVia1(poi: NppPoi): TripData {
        val items = tripItemList.toMutableList()
        // Index 1 holds Via1 only when at least one via exists, and this follows from the start,
        // vias, end order of the list.
        items[1] = items.getVia1().copy(poi = poi)
        return create(items)
    }

    suspend fun updateVia2(poi: NppPoi): TripData {
        val items = tripItemList.toMutableList()
        items[2] = items.getVia2().copy(poi = poi)
        return create(items)
    }

    suspend fun updateVia3(poi: NppPoi): TripData {
        val items = tripItemList.toMutableList()
        items[3] = items.getVia3().copy(poi = poi)
        return create(items)
    }

    companion object {
        suspend fun create(
            npTrip: NPTrip,
            route: NpRoute?
        ): TripData {
            // Builds the items with TripBuilder and then derives the rest through create(list), so
            // both entry points produce the same derived fields.
            val items = TripBuilder().setTrip(npTrip).setNPRoute(route).build()
            return create(items)
        }

        suspend fun create(
            tripItemList: List<RouteResultTripItem>,
            ): TripData {
            val start = tripItemList.getStart()
            val end = tripItemList.getEnd()
            val vias = tripItemList.getVias()
            val displayAddress = getDisplayAddress(tripItemList.getEnd().poi)

            return run {
                val items = tripItemList.toMutableList()
                // Only the start item is rewritten here. Its isEnableAction is recomputed from the
                // via count, so two vias give true and three give false, even if an edit left a
                // stale flag.
                items[0] = start.copy(isEnableAction = vias.size < 3)

                TripData(
                    tripItemList = items,
                    tripViaIcVisibility = vias.isNotEmpty(),
                    tripViaCount = vias.size,
                    tripStartPoi = start.poi,
                    tripGoalPoi = end.poi,
                    tripNameRatio = nameLengthRatio(
                        start = start.poi,
                        end = end.poi,
                        vias = vias.map { checkNotNull(it.getPoi()) }),
                    tripBottomAddress = displayAddress
                )
            }
        }
    }
}
