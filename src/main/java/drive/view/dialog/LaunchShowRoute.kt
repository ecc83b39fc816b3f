/*
 * Reports ScreenRouteSetting to the current handler first, then asks the holder to show the Route
 * bottom panel.
 */
package drive.view.dialog

import app.drive.model.ScreenAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.State

private class LaunchShowRoute(
    private val actionHandler: State<(ScreenAction.SettingAction) -> Unit>,
    private val scope: CoroutineScope,
    private val holder: SettingBottomStateHolder,
) : () -> Unit {
    override fun invoke() {
        actionHandler.value(ScreenAction.SettingAction.ScreenRouteSetting)
        // The panel is shown inside a coroutine launched on scope, so invoke returns without
        // waiting for it.
        scope.launch { holder.show(SettingBottomStateHolder.BottomPanelType.Route) }
    }
}
