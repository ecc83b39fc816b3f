/*
 * Extension functions that turn ParkingLot and ParkingLotLocal into MapPlaceInfo by converting the
 * latitude and longitude through CoordinateConverter.toKatec into x and y.
 */
package app.map.place2

import app.config.server.GeoPoint
import app.util2.CoordinateConverter
import map.model.MapPlaceInfo
import parking3.ParkingLot
import parking3.ParkingLotLocal

fun ParkingLot.toMapPlaceInfo(): MapPlaceInfo {
    val katecPoint = CoordinateConverter.toKatec(GeoPoint(coord.lat, coord.lng))

    return MapPlaceInfo(
        name = name,
        x = katecPoint.x,
        y = katecPoint.y
    )
}

/**
 * Only the location of ParkingLotLocal is read here, so the resulting MapPlaceInfo always has an
 * empty name.
 */
fun ParkingLotLocal.toMapPlaceInfo(): MapPlaceInfo {
    val katecPoint = CoordinateConverter.toKatec(GeoPoint(location.lat, location.lng))

    return MapPlaceInfo(
        name = "",
        x = katecPoint.x,
        y = katecPoint.y
    )
}
