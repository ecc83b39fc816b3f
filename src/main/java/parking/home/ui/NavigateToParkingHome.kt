/*
 * Acts as a Boolean callback that opens the parking-home products screen, passing the recommended
 * lot's coordinates when one is selected.
 */
package parking.home.ui

import android.app.Activity
import androidx.compose.runtime.State
import app.parking.filter.ParkingHomeUiState
import app.parking.filter.ParkingSelection
import app.parking5.RalvaLor

internal class NavigateToParkingHome(
    private val activity: Activity,
    private val state: State<ParkingHomeUiState>,
) : (Boolean) -> Unit {
    /**
     * The Boolean argument is ignored.
     */
    override fun invoke(value: Boolean) {
        // Any other selection type, or a missing lot or coord, gives null lat and lng.
        val coord = (getPanelState(state).parkingLot as? ParkingSelection.RecommendSelection)?.parkingLot?.coord
        val lat = coord?.lat
        val lng = coord?.lng
        RalvaLor.delegate.moveToParkingHomeScreenWithProducts(activity, lat, lng)
    }
}
