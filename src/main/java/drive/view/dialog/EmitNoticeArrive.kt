/*
 * Click handler that sends the NoticeArrive setting action through whichever handler the State
 * holds when clicked.
 */
package drive.view.dialog

import app.drive.model.ScreenAction
import androidx.compose.runtime.State

private class EmitNoticeArrive(
    private val actionHandler: State<(ScreenAction.SettingAction) -> Unit>,
) : () -> Unit {
    override fun invoke() {
        actionHandler.value(ScreenAction.SettingAction.NoticeArrive)
    }
}
