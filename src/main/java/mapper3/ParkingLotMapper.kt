/*
 * Maps a nearby-item response to its domain type and parses the coordinate text into a GeoPoint.
 */
package mapper3

import app.config.server.GeoPoint
import parking.garrivex.NearGarriVexItem

fun NearGarriVexItem.toDomain(): parking3.NearGarriVexItem = parking3.NearGarriVexItem(
    parkingLotId = this.parkingLotId,
    parkingLotName = this.parkingLotName,
    price = this.price,
    garriVexItemId = this.garriVexItemId,
    walkingTime = this.walkingTime,
    parkingLotCoordinate = this.parkingLotCoordinate.split(",").let { arr ->
        GeoPoint(arr[0].toDouble(), arr[1].toDouble())
    }
)
