/*
 * Slider handler that wraps each Float value in SetSoundVolume and passes it to the current
 * actionHandler value.
 */
package drive.view.dialog

import app.drive.model.ScreenAction
import androidx.compose.runtime.State

private class EmitSoundVolume(
    private val actionHandler: State<(ScreenAction.SettingAction) -> Unit>,
) : (Float) -> Unit {
    override fun invoke(p1: Float) {
        actionHandler.value(ScreenAction.SettingAction.VolumeChange.SetSoundVolume(p1))
    }
}
