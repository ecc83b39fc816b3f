/*
 * Toggle handler that wraps the new Boolean in UseDucking and sends it through the handler
 * currently held in actionHandler.
 */
package drive.view.dialog

import app.drive.model.ScreenAction
import androidx.compose.runtime.State

private class EmitUseDucking(
    private val actionHandler: State<(ScreenAction.SettingAction) -> Unit>,
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        actionHandler.value(ScreenAction.SettingAction.MinimumModeChange.UseDucking(p1))
    }
}
