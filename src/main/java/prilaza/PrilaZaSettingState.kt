/*
 * Holds the PIN setup screen state for Mavericks: the current scene, the visible dialog and the
 * final PIN result.
 */
package prilaza

import prilaza.SettingScene as PrilaZaSettingScene
import com.airbnb.mvrx.MavericksState

data class PrilaZaSettingState(
    val scene: PrilaZaSettingScene = PrilaZaSettingScene.PinScene(),
    val dialog: PrilaZaDialogState = PrilaZaDialogState.NoneDialog,
    val action: PinResult = PinResult.NoneResult
) : MavericksState
