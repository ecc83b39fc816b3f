/*
 * Describes one nearby parking lot entry with its name, price, walking time and coordinate, and
 * offers a fixed sample instance.
 */
package parking3

import app.config.server.GeoPoint

data class NearGarriVexItem(
        val parkingLotId: Int,
        val parkingLotName: String,
        val price: Int,
        val garriVexItemId: Int,
        val walkingTime: Int,
        val parkingLotCoordinate: GeoPoint
) {
    companion object {
        /**
         * This is a computed getter, so each read builds a fresh instance rather than returning a
         * shared one.
         */
        val mock: NearGarriVexItem
            get() = NearGarriVexItem(
                parkingLotId = 0,
                parkingLotName = "근처 주차장 근처 주차장 근처 주차장 근처 주차장 근처 주차장 ",
                price = 15_0000,
                garriVexItemId = 1,
                walkingTime = 59,
                parkingLotCoordinate = GeoPoint(0.0, 0.0)
            )
    }
}
