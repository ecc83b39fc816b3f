/*
 * Records a place as a recent destination, then updates its visit date and rp count, in that
 * order. Both calls share one try block, so a failure in the first also skips the second.
 */
package app.destination.repository

import app.data.api.DestinationRepository
import app.data.api.DestinationRepository2
import app.place.PlaceInfo
import app.place.PlaceInfo.PlaceInfoType

class PlaceDestinationSaver(
    private val placeRepository: DestinationRepository2,
    private val destinationRepository: DestinationRepository
) {

    suspend operator fun invoke(placeInfo: PlaceInfo) {
        with(placeInfo) {
            // Any failure skips the remaining steps and is ignored.
            try {
                // First item is a type label, second an id; e.g. type BEEHIVE, typeId "null",
                // poiId "123" gives ("POI", "123"). With no usable id, pair is null and both go as
                // null.
                val pair: Pair<String, String?>? = when (type) {
                    null -> if(!poiId.isNullOrEmpty()) Pair("POI", poiId) else null
                    PlaceInfoType.RECENTLY -> if(!typeId.isNullOrEmpty()) Pair("RECENTLY", typeId) else null
                    PlaceInfoType.BEEHIVE -> {
                        // The literal string "null" counts as missing here, only for BEEHIVE.
                        if (!typeId.isNullOrEmpty() && typeId != "null") Pair("BEEHIVE", typeId)
                        else {
                            if (!poiId.isNullOrEmpty()) {
                                Pair("POI", poiId)
                            } else {
                                null
                            }
                        }
                    }
                }

                placeRepository.setRecentDestinations(pair?.second, name, rpFlag ?: "*", pair?.first, x, y)

                destinationRepository.updateDestinationVisitDateAndRpCount(placeInfo)
            } catch (e: Exception) {
            }
        }
    }
}
