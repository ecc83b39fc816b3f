/*
 * Copies place data field by field between the composite PlaceInfo and the kakao.place PlaceInfo,
 * in both directions.
 */
package app.mapper5

import app.place3.PlaceInfo as CompositePlaceInfo
import kakao.place.model.PlaceInfo

fun CompositePlaceInfo.toPluginPlaceInfo(): PlaceInfo {
    // rpFlag is not passed here, so the plugin object gets whatever its constructor supplies,
    // while toVertical below copies it across.
    return PlaceInfo(
        name = this.name,
        x = this.x,
        y = this.y,
        addr = this.addr,
        road_addr = this.road_addr,
        tel = this.tel,
        poiId = this.poiId
    )
}

fun PlaceInfo.toVertical(): CompositePlaceInfo {
    return CompositePlaceInfo(
        name = this.name,
        x = this.x,
        y = this.y,
        addr = this.addr,
        road_addr = this.road_addr,
        tel = this.tel,
        poiId = this.poiId,
        rpFlag = this.rpFlag
    )
}
