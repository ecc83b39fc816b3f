/*
 * Dismiss action for API error popups that navigates back only when isNeedFinish is true.
 */
package parking.home.ui

import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import parking.navigation.ParkingNavigator

private class ServerErrorBackAction(private val event: ParkingBaseViewModel.UiEvent.ShowApiErrorByErrorCode) : () -> Unit {
    override fun invoke() {
        // Null is treated like false.
        if (event.isNeedFinish == true) {
            ParkingNavigator.goToBack()
        }
    }
}
