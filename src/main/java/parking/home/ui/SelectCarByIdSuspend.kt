/*
 * Stores the car from a ShowCarDetail event as selected, then refetches pass user info; any other
 * event type throws ClassCastException.
 */
package parking.home.ui

import androidx.appcompat.app.AppCompatActivity
import app.bootstrap.AppHolder

internal suspend fun selectCarByIdSuspend(activity: AppCompatActivity, event: ParkingHomeViewModel.UiEvent, viewModel: ParkingHomeViewModel) {
    val carInfo = AppHolder.delegate.carInfo
    val carId = (event as ParkingHomeViewModel.UiEvent.ShowCarDetail).carId
    carInfo.setSelectedCar(activity, carId)
    viewModel.fetchPassUserInfo()
}
