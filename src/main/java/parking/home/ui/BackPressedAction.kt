/*
 * Calls backPressed on the event, which must be a ShowFrontPopup.
 */
package parking.home.ui

import parking.home.ui.ParkingHomeViewModel.UiEvent

internal class BackPressedAction(
    private val event: ParkingHomeViewModel.UiEvent,
) : () -> Unit {

    override fun invoke() {
        (event as UiEvent.ShowFrontPopup).backPressed()
    }
}
