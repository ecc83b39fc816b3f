package drive.view.dialog

import app.drive.model.ScreenAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.State as a4_2

private class LaunchShowSound(
    private val actionHandler: a4_2<(ScreenAction.SettingAction) -> Unit>,
    private val scope: CoroutineScope,
    private val holder: SettingBottomStateHolder,
) : () -> Unit {
    override fun invoke() {
        // The action is sent synchronously before the panel opens, so it is delivered even if the
        // launched show is cancelled with the scope.
        actionHandler.value(ScreenAction.SettingAction.SoundVolumeSetting)
        scope.launch { holder.show(SettingBottomStateHolder.BottomPanelType.Sound) }
    }
}
