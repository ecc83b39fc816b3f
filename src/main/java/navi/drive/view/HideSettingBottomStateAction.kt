/*
 * Calls hide on the setting bottom state holder kept in the panel states.
 */
package navi.drive.view

import kotlinx.coroutines.CoroutineScope

internal class HideSettingBottomStateAction(
    private val states: DrivePanelStates,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        states.settingBottomStateHolder.hide()
    }
}
