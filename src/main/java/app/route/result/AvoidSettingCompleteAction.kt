/*
 * Finish actions for the avoid-setting dialog, one for the grid controller and one for the map
 * controller; each hands the current selection to the dialog's completion callback and then logs
 * that same set.
 */
package app.route.result

import androidx.compose.runtime.MutableState
import app.guide.model.RouteAvoidType
import app.route.events.ShowAvoidSettingDialog
import app.mapstate.MapSheetState

class AvoidSettingCompleteAction(
    private val dialog: ShowAvoidSettingDialog,
    private val selected: MutableState<Set<RouteAvoidType>>,
    private val controller: RouteResultGridViewController,
) : () -> Unit {
    override fun invoke() {
        dialog.onComplete(selected.value)
        controller.tiaraTracker.sendCompleteAvoidSetting(
            viewState = controller.routeResultViewModel.viewState.value,
            selectedAvoidSet = selected.value,
        )
    }
}

internal class MapAvoidSettingCompleteAction(
    private val event: ShowAvoidSettingDialog,
    private val selected: MutableState<Set<RouteAvoidType>>,
    private val controller: RouteResultMapViewController
) : () -> Unit {
    override fun invoke() {
        event.onComplete.invoke(selected.value)
        // The cast throws if the laboratory view model's state is not a MapSheetState, and by then
        // onComplete has already run.
        val sheetState = controller.laboratoryViewModel.viewState.value as MapSheetState
        controller.tiaraTracker.sendCompleteAvoidSetting(sheetState, selected.value)
    }
}
