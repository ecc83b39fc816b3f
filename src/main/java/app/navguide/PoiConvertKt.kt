/*
 * Converts between the routing POI model (NppPoi with float KATEC coordinates) and the app's Poi
 * and MapLocation models. Conversion toward the app side truncates coordinates to Int, and
 * conversion toward the routing side widens them to Float.
 */
package app.navguide

import app.error2.Poi
import app.geo.NPCoordKatec
import app.mapper2.toNPPoiDestinationType
import app.model5.MapLocation
import app.route2.NppPoi
import app.route2.NppPoiLocation

/**
 * NppPoi -> Poi 변환.
 */
fun NppPoi.toKNPOI(): Poi {
    // toInt truncates toward zero, so x = 123.9 becomes 123. The address prefers newAddress, then
    // oldAddress, and becomes an empty string when both are null.
    return Poi(
        location.name, location.pos.x.toInt(), location.pos.y.toInt(),
        newAddress ?: oldAddress ?: "", location.poiId, location.rpFlag
    )
}

fun NppPoiLocation.toLocation(): MapLocation {
    return MapLocation(
        name,
        pos.x.toInt(),
        pos.y.toInt(),
        rpFlag,
        type = "POI",
        poiId
    )
}

/**
 * The single Poi address is written into both newAddress and oldAddress. A round trip through
 * toKNPOI therefore returns that same address.
 */
fun Poi.toNPPoi(): NppPoi {
    return NppPoi(
        location = NppPoiLocation(
            poiId = poiId,
            pos = NPCoordKatec(pos.x.toFloat(), pos.y.toFloat()),
            name = name,
            rpFlag = rpFlag
        ),
        destinationType = destinationType.toNPPoiDestinationType(),
        newAddress = address,
        oldAddress = address
    ).also {
        // Keeps a reference to the source Poi on the new NppPoi.
        it.knPoi = this
    }
}
