/*
 * Converts Destination2 records into place models, either a MyPlaceInfo carrying folder tags or a
 * bare PlaceInfo.
 */
package app.destination

import app.place.MyPlaceInfo
import app.place.PlaceInfo
import app.place.PlaceInfo.PlaceInfoType

/**
 * Null tags give an empty folder list, and destinationId fills both myPlaceId and typeId with type
 * always BEEHIVE.
 */
internal fun Destination2.toMyPlaceInfo(): MyPlaceInfo =
    MyPlaceInfo(
        myPlaceId = destinationId,
        folders = tags?.toList() ?: emptyList(),
        placeInfo = PlaceInfo(
            name = poiName,
            x = x,
            y = y,
            addr = address,
            road_addr = roadAddress,
            tel = tel,
            poiId = poiOrg,
            rpFlag = rpFlag,
            type = PlaceInfoType.BEEHIVE,
            typeId = destinationId,
        ),
    )

/**
 * type is BEEHIVE only when destinationId is non-null, otherwise null.
 */
internal fun Destination2.toPlaceInfo(): PlaceInfo =
    PlaceInfo(
        name = poiName,
        x = x,
        y = y,
        addr = address,
        road_addr = roadAddress,
        tel = tel,
        poiId = poiOrg,
        rpFlag = rpFlag,
        type = destinationId?.let { PlaceInfoType.BEEHIVE },
        typeId = destinationId,
    )
