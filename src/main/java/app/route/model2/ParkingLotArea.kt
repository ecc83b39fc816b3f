/*
 * Pairs a floating-point coordinate with a parking area category.
 */
package app.route.model2

import app.geom.FloatPoint

data class ParkingLotArea(val coordinate: FloatPoint, val parkingLotAreaType: ParkingLotAreaType) {
    override fun toString(): String {
        return "KNMapParkingLotArea(coordinate=$coordinate, parkingLotAreaType=$parkingLotAreaType)"
    }
}
