/*
 * Keeps the renderer's per-lot parking floor data in step with the pending parking items and tells
 * the parking listener which lots overlap the current view. Each run refreshes the floor map from
 * the traffic source and detects changes by comparing the map's hash code with the stored one.
 * When the selection or the data changes, it reports the visible lots, or all lots while paused.
 * When data disappears or the view leaves the tracked points, it clears the state and reports an
 * empty list. The stored hash and lastIndex carry the state between runs, and setting either to -1
 * forces a later pass to treat the data as changed.
 */
package app.map.render

import app.route.segment.ParkingLot
import app.geom.FloatPoint
import app.geom.util.PolygonOverlap

class ParkingInfoUpdater(private val renderer: MapRenderer) {
    fun run() {
        prepareParkingData(renderer)
        var hasChanges = false
        if (renderer.pendingItems != null && renderer.routeLines.isNotEmpty()) {
            renderer.pendingItems?.forEach { parking ->
                if (!(renderer.parkingFloorInfo.containsKey(parking.second.index) && renderer.trafficSource?.getPlaceInfo(parking.second.index)?.second == renderer.parkingFloorInfo[parking.second.index]?.floors)) {
                    renderer.trafficSource?.getPlaceInfo(parking.second.index)?.let {
                        renderer.parkingFloorInfo[parking.second.index] =
                            ParkingLot(it.first, parking.second.index, parking.first.boundaryPoints, it.second.second)
                    }
                }
                // The source is cleared for a matching boundary value, and for every item when
                // parkingHash is the "nothings" marker.
                if (parking.second.boundaryPoints == renderer.parkingHash || renderer.parkingHash == "nothings".intern()) {
                    renderer.trafficSource?.clearSource(parking.second, renderer.primaryLayerIndex)
                }
            }
            // Must be computed before 206 overwrites the stored hash with the current one.
            hasChanges = renderer.parkingFloorInfo.hashCode() != renderer.parkingHashCode.get()
            // Segment info is taken only from the map's first key, and is kept unchanged when the
            // map is empty.
            val mFirstIndex = renderer.parkingFloorInfo.keys.firstOrNull()
            if (mFirstIndex != null) {
                renderer.parkingLotInfo = renderer.trafficSource?.getSegments(mFirstIndex)
            }
            renderer.parkingHashCode.set(renderer.parkingFloorInfo.hashCode())

            if (renderer.lastIndex != renderer.selectedIndex || hasChanges) {
                renderer.lastIndex = renderer.selectedIndex

                val outputList: MutableCollection<ParkingLot>
                if (renderer.paused.get().not()) {
                    outputList = renderer.parkingFloorInfo.values.filter { parkingLot ->
                        val polygonRects: List<Collection<FloatPoint>> =
                            listOf(renderer.currentState.boundary)
                        val point2s: Collection<FloatPoint> = parkingLot.parkingLotBound
                        val overlapCheckerisOverlapping =
                            PolygonOverlap.OverlapChecker.isOverlapping(polygonRects, point2s)
                        overlapCheckerisOverlapping
                    }.toMutableList()
                } else {
                    // While paused, no overlap filtering happens and every known lot is reported.
                    outputList = renderer.parkingFloorInfo.values
                }
                val targetList = outputList.toList()

                // If lots exist but none overlap the view, the listener is not called. The hash is
                // set to -1 so that the next pass's comparison normally sees a change.
                if (renderer.parkingFloorInfo.isNotEmpty() && targetList.isEmpty()) {
                    renderer.parkingHashCode.set(-1)
                } else {
                    if (renderer.parkingHashCode.get() != -1) {
                        renderer.parkingListener?.onReceiveFocusedParkingLots(null, targetList)
                    }
                }

                if (renderer.parkingListener == null || renderer.parkingFloorInfo.isEmpty()) {
                    renderer.logListener?.invoke(
                        "[step1] : receiverStatus : ${renderer.parkingListener}, parkingHasData: ${!(renderer.parkingFloorInfo.isEmpty() || false)}"
                    )

                }
            } else {
                // This reached only when nothing changed. If the view no longer overlaps the
                // renderer's points, all parking state is dropped and an empty list is reported.
                if (renderer.lastIndex == renderer.selectedIndex) {
                    if (hasChanges.not()) {
                        if (renderer.paused.get().not()) {
                            if (renderer.points != null) {
                                val overlapCheckerisOverlapping = PolygonOverlap.OverlapChecker.isOverlapping(
                                    listOf(renderer.currentState.boundary), renderer.points!!
                                )
                                if (overlapCheckerisOverlapping.not()) {
                                    renderer.parkingListener?.onReceiveFocusedParkingLots(null, emptyList())
                                    renderer.parkingHashCode.set(-1)
                                    // Setting lastIndex to -1 makes a later pass take the change
                                    // branch whenever selectedIndex is not -1.
                                    renderer.lastIndex = -1
                                    renderer.parkingFloorInfo.clear()
                                    renderer.parkingLotInfo = null
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // The reset happens only once, because clearing the map makes this check false on
            // later passes.
            if (renderer.parkingFloorInfo.isNotEmpty()) {
                renderer.parkingHashCode.set(-1)
                renderer.lastIndex = -1
                renderer.logListener?.invoke(
                    "[step3] : meshDataIsNull: ${renderer.pendingItems.isNullOrEmpty()}, polygonIsNull : ${renderer.routeLines.isNullOrEmpty()}, floorInfo is null: ${renderer.parkingFloorInfo.isEmpty()}"
                )
                renderer.parkingListener?.onReceiveFocusedParkingLots(null, emptyList())
                renderer.parkingFloorInfo.clear()
                renderer.parkingLotInfo = null
            }
        }
    }
}
