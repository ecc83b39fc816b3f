/*
 * Maps an NppPoi to the place plugin's PlaceInfo, putting the old address in addr, the new one in
 * road_addr, and coordinates as integers.
 */
package app.poi.detail

import app.route2.NppPoi
import kakao.place.model.PlaceInfo

fun NppPoi.toPluginPlaceInfo(): PlaceInfo{
    return PlaceInfo(
        name = this.location.name,
        x = this.location.pos.x.toInt(),
        y = this.location.pos.y.toInt(),
        addr = this.oldAddress,
        road_addr = this.newAddress,
        tel = this.tel,
        poiId = this.location.poiId,
        rpFlag = this.location.rpFlag,
    )
}
