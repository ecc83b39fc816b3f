package app.route.result

import androidx.compose.runtime.MutableState
import app.guide.model.RouteAvoidType
import app.route.events.ShowAvoidSettingDialog

class AvoidSettingCompleteAction(
    private val dialog: ShowAvoidSettingDialog,
    private val selected: MutableState<Set<RouteAvoidType>>,
    private val controller: RouteResultGridViewController,
) : () -> Unit {
    override fun invoke() {
        // Completes the dialog first, then reports the same set with the current view state.
        dialog.onComplete(selected.value)
        controller.getTiaraTracker().sendCompleteAvoidSetting(
            currentMapSheetState = controller.getRouteResultViewModel().getViewState().value,
            avoidTypeSet = selected.value,
        )
    }
}
