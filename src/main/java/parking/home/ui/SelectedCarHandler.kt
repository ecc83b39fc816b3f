/*
 * Callback for a car picker that, in a coroutine, stores the chosen car, refetches pass user info
 * and then reports the car to the ShowCarSelect event's selected callback.
 */
package parking.home.ui

import androidx.appcompat.app.AppCompatActivity
import app.bootstrap.AppHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import car.CarInfo

internal class SelectedCarHandler(private val scope: CoroutineScope, private val activity: AppCompatActivity, private val viewModel: ParkingHomeViewModel, private val event: ParkingHomeViewModel.UiEvent) : (CarInfo) -> Unit {
    override fun invoke(selectedCar: CarInfo) {
        scope.launch {
            // The event is cast only after both steps finish, so a non-ShowCarSelect event fails
            // only at the end.
            AppHolder.delegate.carInfo.setSelectedCar(activity, selectedCar.id)
            viewModel.fetchPassUserInfo()
            (event as ParkingHomeViewModel.UiEvent.ShowCarSelect).selected(selectedCar)
        }
    }
}
