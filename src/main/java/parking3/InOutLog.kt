/*
 * Ties one log id to a single parking lot and a single car, each kept as its own nested value
 * type.
 */
package parking3

data class InOutLog(
        val id: String,
        val parkingLot: ParkingLot,
        val car: Car
) {
    data class ParkingLot(val id: String, val usableAuto: Boolean?)

    data class Car(val id: Long, val number: String)
}
