/*
 * Starts a drive with the card currently selected in cardState, passing isChecked through.
 */
package app.route.result

import androidx.compose.runtime.State
import app.home.route.TripViewModel
import app.route.map.RouteResultCardListUIModel

class StartDriveHandler(
    private val tripViewModel: TripViewModel,
    private val cardState: State<RouteResultCardListUIModel>
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        // Does nothing if the card state or its selected card is null.
        cardState.getCardState()?.selectedCardItem?.let {
            tripViewModel.startDrive(it, isChecked)
        }
    }
}
