/*
 * Composable bodies for the avoid-setting popup that draw every avoid type from the dialog, with
 * the shared selection marked. The grid version hands clicks to AvoidItemToggle. The map version
 * inlines the same toggle, notify and log steps against the map controller.
 */
package app.route.result

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.guide.model.RouteAvoidType
import app.route.events.ShowAvoidSettingDialog
import melneno.ui.RouteResultAvoidSettingContent
import app.mapstate.MapSheetState

class AvoidSettingPopupContent(
    private val dialog: ShowAvoidSettingDialog,
    private val selected: MutableState<Set<RouteAvoidType>>,
    private val controller: RouteResultGridViewController,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        // Clicks go to AvoidItemToggle, which edits the same state given as selectedAvoidSet.
        RouteResultAvoidSettingContent(
            totalAvoidSet = dialog.totalAvoidSet,
            selectedAvoidSet = selected,
            onClick = AvoidItemToggle(selected, dialog, controller),
        )
    }
}

internal class MapAvoidSettingPopupContent(
    private val event: ShowAvoidSettingDialog,
    private val selected: MutableState<Set<RouteAvoidType>>,
    private val controller: RouteResultMapViewController
) {
    @Composable
    operator fun invoke() {
        RouteResultAvoidSettingContent(
            totalAvoidSet = event.totalAvoidSet,
            selectedAvoidSet = selected
        ) { avoidType ->
            selected.value = if (selected.value.contains(avoidType)) {
                selected.value - setOf(avoidType)
            } else {
                selected.value + setOf(avoidType)
            }
            event.onSelect.invoke(selected.value)
            // The cast throws unless the view model's state is a MapSheetState, and that happens
            // after the selection and the dialog have already been updated.
            val sheetState = controller.viewModel.viewState.value as MapSheetState
            val checked = selected.value.contains(avoidType)
            controller.tiaraTracker.sendClickAvoidSetting(sheetState, avoidType, checked)
        }
    }
}
