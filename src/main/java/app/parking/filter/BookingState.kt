package app.parking.filter

import car.SelectedCarInfo
import parking3.PassUserInfo

/** State of the parking-pass button on parking home, kept in ParkingHomeViewModel.parkingPassState. */
sealed class BookingState {
    object LoadingState : BookingState()

    object ErrorState : BookingState()

    /** The selected car has no pass yet. */
    data class RegisterState(val car: SelectedCarInfo) : BookingState()

    /** The selected car has a valid pass. */
    data class ManageState(
        val car: SelectedCarInfo,
        val passUserInfo: PassUserInfo,
        val usageCount: Int,
    ) : BookingState()

    /** One of the user's cars has a pass whose payment is not valid. */
    data class PassInfoState(val car: SelectedCarInfo, val passUserInfo: PassUserInfo) : BookingState()
}
