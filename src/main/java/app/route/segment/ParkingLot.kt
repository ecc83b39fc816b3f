package app.route.segment

import app.geom.FloatPoint
import app.geom.util.PolygonOverlap

/**
 * The point is passed as a one-vertex polygon and tested against parkingLotBound.
 */
data class ParkingLot(
    var name: String?,
    var parkingLotId: Int,
    var parkingLotBound: List<FloatPoint>,
    val floors: List<ParkingLotFloor>
) {
    val knMeshLodManager = PolygonOverlap

    fun isInParkingLot(point: FloatPoint): Boolean {
        return knMeshLodManager.polygonsIntersect(listOf(point), parkingLotBound)
    }
}
