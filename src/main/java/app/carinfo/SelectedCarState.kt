/*
 * Represents car selection as one of four states: none, a selected car, no parking pass, or a car
 * with its pass holder and usage count.
 */
package app.carinfo

sealed class SelectedCarState {
    object Unselected : SelectedCarState()
    data class SelectedCar(val car: VerticalSelectedCarInfo) : SelectedCarState()
    object NoParkingPass : SelectedCarState()

    data class SelectedCarParkingPassRegistered(
        val car: VerticalSelectedCarInfo,
        val passUserInfo: PassUserInfo,
        val usageCount: Int // 사용 횟수
    ) : SelectedCarState()
}
