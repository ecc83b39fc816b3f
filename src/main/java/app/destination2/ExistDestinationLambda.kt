/*
 * Looks up whether a place is already stored as a destination, querying by its name, id and
 * coordinates and returning the stored entry as MyPlaceInfo, or null.
 */
package app.destination2

import app.db2.DestinationDao
import app.destination.Destination2
import app.destination.toMyPlaceInfo
import app.place.MyPlaceInfo
import app.place.PlaceInfo

class ExistDestinationLambda(
        private val placeInfo: PlaceInfo
) {
    fun invoke(): MyPlaceInfo? {
        val destinationQuery = Destination2().apply {
            poiName = placeInfo.name
            poiOrg = placeInfo.poiId
            x = placeInfo.x
            y = placeInfo.y
        }
        return DestinationDao.getInstance().getExistDestination(destinationQuery)?.toMyPlaceInfo()
    }
}
