package app.poi.detail

import app.route2.NppPoi
import kakao.place.model.PlaceInfo

fun NppPoi.toPluginPlaceInfo(): PlaceInfo{
    return PlaceInfo(
        name = this.location.name,
        lon = this.location.pos.x.toInt(),
        lat = this.location.pos.y.toInt(),
        oldAddress = this.oldAddress,
        newAddress = this.newAddress,
        phone = this.tel,
        poiId = this.location.poiId,
        rpFlag = this.location.rpFlag,
    )
}
