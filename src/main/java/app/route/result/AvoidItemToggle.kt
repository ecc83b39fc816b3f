/*
 * Toggles one avoid type in the shared selection, passes the new set to the dialog's onSelect,
 * then logs the click along with whether that type ended up on.
 */
package app.route.result

import androidx.compose.runtime.MutableState
import app.guide.model.RouteAvoidType
import app.route.events.ShowAvoidSettingDialog

class AvoidItemToggle(
    private val selected: MutableState<Set<RouteAvoidType>>,
    private val dialog: ShowAvoidSettingDialog,
    private val controller: RouteResultGridViewController,
) : (RouteAvoidType) -> Unit {
    override fun invoke(type: RouteAvoidType) {
        val current = selected.value
        // Membership flips: with {A, B}, toggling B gives {A}, and the log then records isOn as
        // false.
        selected.value = if (current.contains(type)) current - type else current + type
        dialog.onSelect(selected.value)
        controller.tiaraTracker.sendClickAvoidSetting(
            viewState = controller.routeResultViewModel.viewState.value,
            selectAvoid = type,
            isOn = selected.value.contains(type),
        )
    }
}
