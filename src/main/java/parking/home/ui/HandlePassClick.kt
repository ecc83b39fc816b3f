/*
 * Handles a parking-pass click based on the current value of parkingPassState. Loading and error
 * states do nothing. Register and manage states send a tracking event and then emit a navigation
 * UiEvent. The pass-info state emits a deeplink UiEvent without any tracking.
 */
package parking.home.ui

import app.parking.filter.BookingState
import app.parking.tracking.ParkingEventTracker
import kotlinx.coroutines.CoroutineScope

class HandlePassClick(private val viewModel: ParkingHomeViewModel) {
    suspend operator fun CoroutineScope.invoke() {
        // The state is read once, and the smart cast lets the ManageState and PassInfoState
        // branches read passUserInfo; a state change after this read does not affect the click.
        when (val passState = viewModel.parkingPassState.value) {
            is BookingState.LoadingState,
            is BookingState.ErrorState -> {
            }
            is BookingState.RegisterState -> {
                ParkingEventTracker.sendEventClickParkingPassRegister()
                // onHasParkingPassEvent is null in every branch, so no follow-up callback is
                // attached.
                viewModel.updateUiEvent(
                    ParkingHomeViewModel.UiEvent.MoveRegisterPassPage(onHasParkingPassEvent = null)
                )
            }
            is BookingState.ManageState -> {
                ParkingEventTracker.sendEventClickParkingPassManage()
                viewModel.updateUiEvent(
                    ParkingHomeViewModel.UiEvent.OpenPassUser(
                        passUserInfo = passState.passUserInfo,
                        onHasParkingPassEvent = null
                    )
                )
            }
            is BookingState.PassInfoState -> {
                viewModel.updateUiEvent(
                    ParkingHomeViewModel.UiEvent.OpenPassUserDeeplink(
                        passUserInfo = passState.passUserInfo,
                        isRegisterDeeplink = false,
                        onHasParkingPassEvent = null
                    )
                )
            }
        }
    }
}
