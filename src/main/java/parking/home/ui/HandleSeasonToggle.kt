/*
 * Handles the season toggle. Switching it on moves a Failed seasonManageState to Loading and sends
 * a show event, and switching it off forces the state to Failed.
 */
package parking.home.ui

import app.parking.filter.MapState
import app.parking.tracking.ParkingEventTracker

class HandleSeasonToggle(private val viewModel: ParkingHomeViewModel) {
    suspend operator fun invoke(isChecked: Boolean) {
        if (isChecked) {
            // Only a Failed state is reset; any other state is left as it is.
            if (viewModel.seasonManageState.value == MapState.Failed) {
                viewModel.updateSeasonManageState(MapState.Loading)
            }
            ParkingEventTracker.sendEventShowSeasonButton()
        } else {
            viewModel.updateSeasonManageState(MapState.Failed)
        }
    }
}
