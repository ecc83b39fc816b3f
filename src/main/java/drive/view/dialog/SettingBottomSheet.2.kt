package drive.view.dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.drive.settings.DriveSettingsState
import app.drive.theme.NaviColors
import app.drive.theme.getNavi_13R
import app.drive.theme.notoSansFamily
import app.theme.ThemeType
import app.toast.toTextDp
import drive.viewmodel.StringResources

/**
 * Settings row with a title, an optional sound-settings button and a slider; the slider receives
 * volume, step, enable and update unchanged.
 */
@Composable
fun DriveSettingVolumeContainer(
    dark: Boolean,
    title: String,
    volume: Float,
    step: Int,
    enable: Boolean,
    update: (value: Float) -> Unit,
    onClick: (() -> Unit)? = null
) {
    // The height is fixed at 88dp, so the title row, the 20dp spacer and the slider must all fit
    // inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(88.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .padding(start = 24.dp, top = 9.dp)
                    .weight(1.0f),
                color = if (dark) NaviColors.navi_white else NaviColors.navi_bluegray950,
                fontSize = 17.toTextDp(),
                fontWeight = FontWeight.Medium,
                fontFamily = notoSansFamily,
                lineHeight = 24.sp,
            )

            // With no onClick, no button is drawn and the title fills the row.
            if (onClick != null) {
                // Padding comes before background, so the 24dp end gap stays outside the button's
                // fill colour.
                TextButton(
                    modifier = Modifier.padding(end = 24.dp).background(
                        if (dark) NaviColors.d_Navi_gray750 else NaviColors.navi_white
                    ),
                    shape = RoundedCornerShape(4.dp),
                    border = BorderStroke(
                        1.dp,
                        if (dark) NaviColors.navi_white40 else NaviColors.navi_bluegray200
                    ),
                    onClick = { onClick() }
                ) {
                    Text(
                        text = stringResource(StringResources.setting_sound_setting),
                        color = if (dark) NaviColors.navi_white else NaviColors.navi_bluegray950,
                        style = getNavi_13R(),
                    )
                }
            }
        }
        Spacer(Modifier.size(20.dp))
        // Arguments are positional, so their order must match that function's parameters; title
        // comes after dark there.
        DriveSettingSliderContainer(
            title,
            dark,
            step,
            volume,
            enable,
            update
        )
    }
}

@Preview
@Composable
fun PreviewDriveSettingContent() {
    DriveSettingContent(
        dark = false,
        quickGuideFinished = false,
        quickGuideVoiceVolume = 0f,
        quickGuideVoiceVolumeValue = 0f,
        quickGuideVoiceEnable = true,
        voiceGuide = false)
}

@Preview
@Composable
fun PreviewRouteSettingContent() {
    // Empty state and no-op callbacks are enough to render the layout in the preview.
    RouteSettingBottomSheetContent(
        state = DriveSettingsState.SettingsData.RouteSetting.empty,
        isDarkModeState = false,
        isTrafficBroadcastState = false,
        systemDarkTheme = false,
        themeState = ThemeType.ThemeTypeDefault,
        onSystemThemeChanged = {},
        onDarkModeToggled = {},
        onMapLoadingToggled = {},
        onDarkModeThemeChanged = { _, _ -> },
        onTilUseSetting = {},
        onAutoDrivingSettingsOptionChanged = {},
        onRouteSettingDragAndZoomClick = {},
        onRouteSettingDrivingDrawerClick = {})
}

@Preview
@Composable
fun PreviewSoundSettingBottomSheetContent() {
    SoundSettingBottomSheetContent(
        state = DriveSettingsState.SettingsData.SoundSetting.empty,
        volumeTASState = false,
        onVolumeTASChanged = {},
        onArrivalVolumeChanged = {})
}
