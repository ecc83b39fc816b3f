/*
 * Reads the handler from the Compose State on each call, so the latest handler receives
 * CancelFirstVia.
 */
package drive.view.dialog

import androidx.compose.runtime.State
import app.drive.model.ScreenAction

class SelectThirdThemeAction(private val state: State<(ScreenAction.SettingAction) -> Unit>) :
    () -> Unit {
    override fun invoke() {
        state.value.invoke(ScreenAction.SettingAction.CancelFirstVia)
    }
}
