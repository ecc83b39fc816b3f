/*
 * Reports that the front popup page at an index was shown, sending the popup id and that page's
 * description.
 */
package parking.home.ui

import app.parking.tracking.ParkingEventTracker
import parking.home.ui.ParkingHomeViewModel.UiEvent

internal class ShowFrontPopupHandler(
    private val event: ParkingHomeViewModel.UiEvent,
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        val eventName = (event as UiEvent.ShowFrontPopup).contents.id
        val eventDescription = event.contents.contents?.getOrNull(index)?.description
        // Nothing is sent when the id is null or the index has no item or description.
        if (eventName != null && eventDescription != null)
            ParkingEventTracker.sendShowFrontPopup(
                eventName,
                eventDescription
            )
    }
}
