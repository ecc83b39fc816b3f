package app.route.result

import app.guide.model.RouteAvoidType
import app.mapstate.MapSheetState
import app.route.events.ShowAvoidSettingDialog
import androidx.compose.runtime.MutableState

class AvoidSettingCompleteAction(
    private val event: ShowAvoidSettingDialog,
    private val selected: MutableState<Set<RouteAvoidType>>,
    private val controller: RouteResultMapViewController
) : () -> Unit {
    override fun invoke() {
        // The selection reaches onComplete before the cast below can throw.
        event.onComplete.invoke(selected.value)
        // Throws ClassCastException unless the view state is a MapSheetState.
        val sheetState = controller.laboratoryViewModel.viewState.value as MapSheetState
        controller.tiaraTracker.sendCompleteAvoidSetting(sheetState, selected.value)
    }
}
