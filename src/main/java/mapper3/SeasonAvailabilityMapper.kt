package mapper3

import parking.garrivex.GarriVexAvailableDatesResp
import parking3.GarriVexAvailableDates

/**
 * A field-for-field copy with no defaults, so nulls in the response reach the domain object.
 */
fun GarriVexAvailableDatesResp.toDomain(): GarriVexAvailableDates = GarriVexAvailableDates(
    seasonCode = this@toDomain.seasonCode,
    estimatedDay = this@toDomain.estimatedDay,
    available = this@toDomain.available,
    availableDates = this@toDomain.availableDates
)
