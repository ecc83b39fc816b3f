package app.destination

import app.place.MyPlaceInfo
import app.place.PlaceInfo
import app.place.PlaceInfoType

/**
 * Always tags the place BEEHIVE, even when destinationId is null; null tags become an empty list.
 */
internal fun Destination2.toMyPlaceInfo(): MyPlaceInfo =
    MyPlaceInfo(
        id = destinationId,
        tags = tags?.toList() ?: emptyList(),
        placeInfo = PlaceInfo(
            poiName = poiName,
            x = x,
            y = y,
            address = address,
            roadAddress = roadAddress,
            tel = tel,
            reviewAddPath = poiOrg,
            showReview = rpFlag,
            type = PlaceInfoType.BEEHIVE,
            destinationId = destinationId,
        ),
    )

/**
 * Unlike toMyPlaceInfo, type is BEEHIVE only when destinationId is non-null, otherwise null.
 */
internal fun Destination2.toPlaceInfo(): PlaceInfo =
    PlaceInfo(
        poiName = poiName,
        x = x,
        y = y,
        address = address,
        roadAddress = roadAddress,
        tel = tel,
        reviewAddPath = poiOrg,
        showReview = rpFlag,
        type = destinationId?.let { PlaceInfoType.BEEHIVE },
        destinationId = destinationId,
    )
