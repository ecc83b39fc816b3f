/*
 * Picks a car screen from the current parkingPassState. If the pass is loading or in error, it
 * emits ShowCarAddScreen; otherwise it emits ShowCarSelect with a callback that ignores the chosen
 * car.
 */
package parking.home.ui

import app.parking.filter.BookingState
import kotlinx.coroutines.CoroutineScope

class RefreshPassButtonState(private val viewModel: ParkingHomeViewModel) {
    suspend operator fun CoroutineScope.invoke() {
        when (viewModel.parkingPassState.value) {
            is BookingState.LoadingState,
            is BookingState.ErrorState -> {
                viewModel.updateUiEvent(ParkingHomeViewModel.UiEvent.ShowCarAddScreen)
            }
            else -> {
                viewModel.updateUiEvent(ParkingHomeViewModel.UiEvent.ShowCarSelect(IgnoreResultLambda))
            }
        }
    }
}
