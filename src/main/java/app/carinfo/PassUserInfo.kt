/*
 * Parking-pass entry linking a pass id and card key to a car.
 */
package app.carinfo

data class PassUserInfo(
    val id: Int,
    val carId: Int,
    val cardKey: String,
)
