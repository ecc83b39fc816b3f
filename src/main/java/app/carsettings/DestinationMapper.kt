/*
 * Converts destinations between the route POI, the navigation model Destination2, the
 * saved-destination model, PlaceInfo and RecentDestination. Each conversion copies fields one to
 * one, and coordinates travel as an integer Point or as separate x and y values.
 */
package app.carsettings

import android.graphics.Point
import app.navigation.model2.Destination2
import app.place.PlaceInfo
import app.place.RecentDestination
import app.route2.NppPoi

/**
 * The POI position becomes an integer Point through toInt, which truncates toward zero, so x 127.9
 * becomes 127. The POI carries no tags, so the list starts empty.
 */
fun NppPoi.toDestination() = Destination2(
    destinationId = this.location.beehiveId,
    poiId = this.location.poiId,
    poiName = this.location.name,
    address = this.oldAddress,
    roadAddress = this.newAddress,
    coordinate = Point(this.location.pos.x.toInt(), this.location.pos.y.toInt()),
    tel = this.tel,
    rpFlag = this.location.rpFlag,
    tags = emptyList()
)

/**
 * Fills a new mutable saved-destination object through also. The Point is split into x and y, and
 * the tag list becomes an array.
 */
fun Destination2.toDestinationModel(): app.destination.Destination2 =
    app.destination.Destination2().also {
        it.destinationId = destinationId
        it.poiOrg = poiId
        it.poiName = poiName
        it.address = address
        it.roadAddress = roadAddress
        it.x = coordinate.x
        it.y = coordinate.y
        it.tel = tel
        it.rpFlag = rpFlag
        it.tags = tags.toTypedArray()
    }

/**
 * The saved-destination row back as a Destination2; null tags become an empty list.
 */
fun app.destination.Destination2.toDestination() = Destination2(
    destinationId = destinationId,
    poiId = poiOrg,
    poiName = poiName,
    address = address,
    roadAddress = roadAddress,
    coordinate = Point(x, y),
    tel = tel,
    rpFlag = rpFlag,
    tags = tags?.toList() ?: emptyList()
)

/**
 * A null poiName falls back to a fixed placeholder name. The type is BEEHIVE only when
 * destinationId is present; otherwise type and typeId are both null.
 */
fun Destination2.toPlaceInfo() =
    PlaceInfo(
        name = poiName ?: "장소 정보 없음",
        x = coordinate.x,
        y = coordinate.y,
        addr = address,
        road_addr = roadAddress,
        tel = tel,
        poiId = poiId,
        rpFlag = rpFlag,
        type = if(destinationId != null) PlaceInfo.PlaceInfoType.BEEHIVE else null,
        typeId = destinationId
    )

/**
 * The recent entry's beehiveId becomes destinationId, and a null tagList gives an empty tag list.
 */
fun RecentDestination.toDestination(tagList: List<String>?) = Destination2(
    destinationId = this.beehiveId,
    poiId = this.placeInfo.poiId,
    poiName = this.placeInfo.name,
    address = this.placeInfo.addr,
    roadAddress = this.placeInfo.road_addr,
    coordinate = Point(this.placeInfo.x, this.placeInfo.y),
    tel = this.placeInfo.tel,
    rpFlag = this.placeInfo.rpFlag,
    tags = tagList ?: emptyList()
)
