/*
 * Holds the HUD's Compose state: visibility and arrival-time mode are derived from the guidance
 * and drive-type states passed in, while menu visibility is local mutable state toggled by
 * background clicks and cleared when the menu box closes.
 */
package app.hud

import androidx.appcompat.app.AppCompatActivity
import app.drive.model.DriveUIModel
import app.navigation.guidance2.GuidanceState
import app.lab.ArrivalDisplayMode
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf

@Stable
class HudStateHolder(
    val uiModel: State<GuidanceState>,
    private val type: State<DriveUIModel.Type2>,
    private val activity: AppCompatActivity
) {
    /**
     * Recomputed when the drive type changes; true only for the DriveHud variant.
     */
    val isVisible: State<Boolean> = derivedStateOf { type.value is DriveUIModel.Type2.Drive.DriveHud }
    val timeDisplayType: State<ArrivalDisplayMode> = derivedStateOf {
        val navUiModel = uiModel.value
        if (navUiModel is GuidanceState.GuidanceData) {
            navUiModel.timeDisplay
        } else {
            // Any state other than GuidanceData yields Arrive.
            ArrivalDisplayMode.Arrive
        }
    }
    val isMenuVisible: MutableState<Boolean> = mutableStateOf(false)

    fun clickBackground() {
        isMenuVisible.value = !isMenuVisible.value
    }

    fun closeMenuBox() {
        isMenuVisible.value = false
    }
}
