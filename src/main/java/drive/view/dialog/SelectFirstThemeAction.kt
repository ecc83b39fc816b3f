/*
 * Reads the handler from the Compose State on each call, so the latest handler receives
 * ReportError.
 */
package drive.view.dialog

import androidx.compose.runtime.State
import app.drive.model.ScreenAction

class SelectFirstThemeAction(private val state: State<(ScreenAction.SettingAction) -> Unit>) :
    () -> Unit {
    override fun invoke() {
        state.value.invoke(ScreenAction.SettingAction.ReportError)
    }
}
