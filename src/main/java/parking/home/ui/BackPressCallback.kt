/*
 * Forwards each system back press to the view model for as long as this callback stays enabled and
 * registered.
 */
package parking.home.ui

import androidx.activity.OnBackPressedCallback

class BackPressCallback(private val viewModel: ParkingHomeViewModel) : OnBackPressedCallback(enabled = true) {
    override fun handleOnBackPressed() {
        viewModel.handleBackPressed()
    }
}
