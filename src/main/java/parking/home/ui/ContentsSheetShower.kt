/*
 * Shows the front popup dialog for a ShowFrontPopup event, and builds each dialog callback as a
 * separate handler from the same event and activity.
 */
package parking.home.ui

import androidx.appcompat.app.AppCompatActivity
import banner.FrontPopupDialog

class ContentsSheetShower(
    private val event: ParkingHomeViewModel.UiEvent,
    private val activity: AppCompatActivity
) : () -> Unit {
    override fun invoke() {
        // This cast throws ClassCastException for any other UiEvent, so this shower must only be
        // built for ShowFrontPopup events.
        val contents = (event as ParkingHomeViewModel.UiEvent.ShowFrontPopup).contents
        FrontPopupDialog.show(
            activity = activity,
            frontPopup = contents,
            onClickItem = LandingEventHandler(event, activity),
            onClickClose = ClickCloseAction(event),
            onClickNoMore = ClickNoMoreAction(event),
            onSnapScroll = ShowFrontPopupHandler(event),
            onBack = BackPressedAction(event),
        )
    }
}
