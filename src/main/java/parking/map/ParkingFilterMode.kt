package parking.map

/**
 * Sealed, so exhaustive when expressions must handle every option object.
 */
sealed class ParkingFilterMode {
    object ParkingFilterModeOptionA : ParkingFilterMode()
    object ParkingFilterModeOptionB : ParkingFilterMode()
    object ParkingFilterModeOptionC : ParkingFilterMode()
    object ParkingFilterModeOptionD : ParkingFilterMode()
    object ParkingFilterModeOptionE : ParkingFilterMode()
}
