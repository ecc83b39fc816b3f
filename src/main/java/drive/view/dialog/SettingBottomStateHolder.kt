/*
 * Coordinates which settings panel, such as volume, route or sound, a modal bottom sheet shows,
 * along with the display states the panel content reads. show first hides any open panel under a
 * mutex, then sets the new panel type, then expands the sheet. hide collapses the sheet and only
 * afterwards clears the type.
 */
package drive.view.dialog

import androidx.compose.animation.core.tween
import androidx.compose.foundation.MutatePriority
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.drive.modal.ModalBottomSheetState
import app.drive.modal.ModalSheetValue
import app.drive.settings.DriveSettingsState
import app.theme.ThemeType

/**
 * 用于展示底部对话框
 * 比如音量调节
 */
class SettingBottomStateHolder(
    val uiModel: State<DriveSettingsState>,
    private val isPortrait: State<Boolean>,
    val isLowVision: State<Boolean>,
    private val screenSize: State<Size>,
    val isNightMode: State<Boolean>,
    val isMelneNoOn: State<Boolean>,
    val driveTheme: State<ThemeType>,
    val settingBottomSheetState: ModalBottomSheetState,
) {
    /**
     * Serializes the check-then-hide in lockAndHide; the expand step in show runs after the lock
     * is released.
     */
    private val mutex = Mutex()

    /**
     * Holds None while no panel is shown; hide writes it only after the collapse animation
     * returns.
     */
    private val visibleUiTypeState = mutableStateOf(BottomPanelType.None)
    val visibleUIType: State<BottomPanelType>
        get() = visibleUiTypeState

    /**
     * Not guarded by the mutex, so a direct call can overlap a show.
     */
    suspend fun hide() {
        settingBottomSheetState.animateTo(ModalSheetValue.Hidden, tween(300), MutatePriority.Default)

        visibleUiTypeState.value = BottomPanelType.None
    }

    suspend fun show(visibleType: BottomPanelType) {
        lockAndHide()

        // Set before expanding, so the sheet opens already holding the new panel's content.
        visibleUiTypeState.value = visibleType

        settingBottomSheetState.animateTo(ModalSheetValue.Expanded, tween(300), MutatePriority.Default)
    }

    /**
     * 隐藏bottomUi
     */
    private suspend fun lockAndHide() {
        mutex.withLock {
            if (visibleUiTypeState.value != BottomPanelType.None) {
                hide()
            }
        }
    }

    /**
     * None marks the idle state that lockAndHide tests before hiding.
     */
    enum class BottomPanelType { Volume, Route, Sound, None }
}
