package navi.parking.pass

/**
 * As a data class, equality and hashing compare all three fields.
 */
data class ParkingPassUserInfo(
    val id: Int,
    val carId: Int,
    val cardKey: String
)
