/*
 * Converts a Destination2 into an NppPoi, using "" for a missing name or phone and "*" for a
 * missing rpFlag.
 */
package app.destination2

import app.destination.Destination2
import app.geo.NPCoordKatec
import app.route2.NppPoi
import app.route2.NppPoiLocation

fun Destination2.convertNPPOI(): NppPoi {
    val destPoiName = poiName ?: ""
    val coord = NPCoordKatec(x.toFloat(), y.toFloat())
    val orgCd = rpFlag ?: "*"
    val poiLoc = poiOrg.let { NppPoiLocation(it, destinationId, coord, destPoiName, orgCd)}

    return NppPoi(poiLoc, oldAddress = addr, newAddress = roadAddress, tel = tel ?: "")
}
