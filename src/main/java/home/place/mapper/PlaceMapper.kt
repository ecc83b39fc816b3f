/*
 * Copies each field between PlaceInfo and MapPlaceInfo. Going back to PlaceInfo, a null rpFlag
 * becomes "*", so a round trip does not keep a null flag.
 */
package home.place.mapper

import app.place.PlaceInfo
import map.model.MapPlaceInfo

fun PlaceInfo.toMapPlaceInfo() =
    MapPlaceInfo(
        name = name,
        x = x,
        y = y,
        addr = addr,
        road_addr = road_addr,
        tel = tel,
        poiId = poiId,
        rpFlag = rpFlag,
    )

fun MapPlaceInfo.toPlaceInfo() =
    PlaceInfo(
        name = name,
        x = x,
        y = y,
        addr = addr,
        road_addr = road_addr,
        tel = tel,
        poiId = poiId,
        rpFlag = rpFlag ?: "*",
    )
