/*
 * Shows the waiting dialog for a ShowSeasonWaiting event and connects its three actions to
 * tracking, dialog dismissal and the view model. Each listener first tracks the click and then
 * dismisses the confirm dialog through the activity. Cancel then asks the view model to cancel
 * this waiting entry by id, and a near item is passed to the view model as the new choice. The
 * event must be a ShowSeasonWaiting, or the casts throw.
 */
package parking.home.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import app.parking.tracking.ParkingEventTracker
import app.toast.DialogUtil
import parking.home.ui.ParkingHomeViewModel.UiEvent

internal class GarriVexWaitingContent(
    private val event: ParkingHomeViewModel.UiEvent,
    private val activity: AppCompatActivity,
    private val viewModel: ParkingHomeViewModel,
) {

    @Composable
    operator fun invoke() {
        // The cast in the isSuccess argument smart-casts event, so garriVexWaiting and nearItems
        // are read without another cast.
        ParkingGarriVexWaitingDialogContent(
            onPositiveListener = {
                ParkingEventTracker.sendClickGarriVexWaitingPopupClose((event as UiEvent.ShowSeasonWaiting).seasonItem)
                DialogUtil.dismissConfirmDialog(activity)
            },
            onNegativeListener = {
                ParkingEventTracker.sendClickGarriVexWaitingPopupCancel((event as UiEvent.ShowSeasonWaiting).seasonItem)
                DialogUtil.dismissConfirmDialog(activity)
                viewModel.cancelGarriVexWaiting(event.garriVexWaiting.id)
            },
            isSuccess = (event as UiEvent.ShowSeasonWaiting).justRegistered,
            garriVexWaiting = event.garriVexWaiting,
            nearGarriVexItems = event.nearItems,
            onClickNearItem = { item ->
                ParkingEventTracker.sendClickGarriVexWaitingPopupAnotherGarriVex(item)
                DialogUtil.dismissConfirmDialog(activity)
                viewModel.clickNearGarriVexItem(item)
            }
        )
    }
}
