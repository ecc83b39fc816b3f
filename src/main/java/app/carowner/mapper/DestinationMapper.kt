/*
 * Builds destination and guide-location domain objects from place data. Destination2 is created
 * with its no-argument constructor and then filled field by field.
 */
package app.carowner.mapper

import app.beehive.dto.BasicLocation
import app.data.GuideLocation
import app.destination.Destination2
import app.place.PlaceInfo
import app.place.PlaceInfo.PlaceInfoType

fun PlaceInfo.toDestinationModel(lastDriveDate: String? = null): Destination2 {
    val destination = Destination2()
    // Only BEEHIVE places carry a destinationId, taken from typeId. Every other type leaves it
    // null.
    destination.destinationId = if (type == PlaceInfoType.BEEHIVE) typeId else null
    destination.poiName = name
    destination.poiOrg = poiId
    destination.address = addr
    destination.roadAddress = road_addr
    // lastDriveDate defaults to null, so callers that have no drive date get a null visitDate.
    destination.visitDate = lastDriveDate
    destination.x = x
    destination.y = y
    destination.tel = tel
    destination.rpFlag = rpFlag
    return destination
}

fun BasicLocation.toDomainModel(): GuideLocation {
    return GuideLocation(name, x, y, rpflag)
}

/** The mapping above in the object form its Java-style callers use. */
object DestinationMapper {
    fun toDestinationModel(placeInfo: PlaceInfo, fetchPlaceDate: String? = null): Destination2 =
        placeInfo.toDestinationModel(fetchPlaceDate)
}
