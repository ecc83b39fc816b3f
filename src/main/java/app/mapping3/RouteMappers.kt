/*
 * Converts a ParkingLotLocal into a domain ParkingPlace, copying plain fields and mapping location
 * and source type through private helpers.
 */
package app.mapping3

import app.parking.ParkingLotLocal
import parking3.ParkingPlace

private fun ParkingLotLocal.ParkingLocation.toLocationDomain(): parking3.ParkingLotLocal.Location =
    parking3.ParkingLotLocal.Location(
        lat = lat,
        lng = lng,
        address = address,
        walkMin = walkMin
    )

/**
 * Matches constants by name, so both enums must share names; a name missing from the domain enum
 * makes valueOf throw.
 */
private fun ParkingLotLocal.SourceType.toSourceTypeDomain(): parking3.ParkingLotLocal.SourceType =
    parking3.ParkingLotLocal.SourceType.valueOf(name)

fun ParkingLotLocal.toDomain(): ParkingPlace = ParkingPlace(
    id = id,
    location = location.toLocationDomain(),
    name = name,
    sourceType = sourceType.toSourceTypeDomain(),
    cid = cid,
    title = title,
    parkingLotId = parkingLotId
)
