package drive.view.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.drive.settings.DriveSettingsState
import drive.viewmodel.StringResources

/**
 * enabled defaults to false, so both toggles render disabled unless the caller passes true; one
 * flag governs both rows.
 */
@Composable
fun SoundSettingBottomSheetContent(
    state: DriveSettingsState.SettingsData.SoundSetting,
    enabled: Boolean = false,
    onClickDucking: (Boolean) -> Unit,
    onClickSoundMinimumMode: (Boolean) -> Unit
){
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 24.dp, bottom = 24.dp),
    ) {
        // This function keeps no state of its own, so the caller must write each callback's value
        // back into state for the toggle to change.
        RouteSettingItemToggleContainer(
            enabled = enabled,
            titleRes = StringResources.setting_sound_ducking,
            checked = state.ducking,
            onCheckedChange = onClickDucking
        )
        RouteSettingItemToggleContainer(
            enabled = enabled,
            titleRes = StringResources.setting_sound_simple_guide,
            checked = state.minimumMode,
            onCheckedChange = onClickSoundMinimumMode
        )
    }
}

private fun MutableState<Float>.getStateFloat(): Float{
    return value
}

private fun MutableState<Float>.setStateFloat(data: Float){
    this.value = data
}
