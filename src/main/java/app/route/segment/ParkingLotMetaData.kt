package app.route.segment

/**
 * As a data class, entries with equal name and id compare equal.
 */
data class ParkingLotMetaData(
    var name: String?,
    var parkingLotId: Int
)
