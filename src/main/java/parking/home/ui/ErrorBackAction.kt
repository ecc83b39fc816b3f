/*
 * Dismiss action for a default error popup that navigates back only when the event's isNeedFinish
 * is exactly true.
 */
package parking.home.ui

import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import parking.navigation.ParkingNavigator

private class ErrorBackAction(private val event: ParkingBaseViewModel.UiEvent.ShowDefaultErrorPopup) : () -> Unit {
    override fun invoke() {
        // A null isNeedFinish counts as false, so the screen stays open.
        if (event.isNeedFinish == true) {
            ParkingNavigator.goToBack()
        }
    }
}
