package drive.view.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.drive.theme.NaviColors
import drive.viewmodel.DrawableIds
import drive.viewmodel.StringResources

/**
 * Every callback defaults to a no-op, so callers wire only the actions they handle.
 */
@Composable
fun DriveSettingContent(
    isGuiding: Boolean,
    isDark: Boolean,
    volume: Float,
    guideAudio: Float,
    showConfirm: Boolean,
    isGuidanceFinished: Boolean,
    onVolumeChange: (Float) -> Unit = {},
    onGuideAudioChange: (Float) -> Unit = {},
    onVolumeDragFinished: () -> Unit = {},
    onChangeRoute: () -> Unit = {},
    onDetailSetting: () -> Unit = {},
    onNotice: () -> Unit = {},
    onReportError: () -> Unit = {},
    onCancel: () -> Unit = {},
    onConfirm: () -> Unit = {}
) {
    Box(
        modifier = Modifier.padding(
            start = 0.dp,
            top = 24.dp,
            end = 0.dp,
            bottom = 24.dp
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // Padding sits outside verticalScroll, so the scroll viewport ends 44dp above the Box's
        // bottom padding. This leaves room for the button row drawn over the bottom of the Box,
        // and the last row can scroll clear of it.
        val scrollState = rememberScrollState()
        Column(
            modifier = Modifier.wrapContentHeight().padding(
                start = 0.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = 44.dp
            ).verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            DriveSettingVolumeContainer(
                isDark = isDark,
                label = "휴대폰 음량",
                value = volume,
                count = 15,
                isEnabled = true,
                onValueChange = onVolumeChange,
                onDragFinished = onVolumeDragFinished
            )
            // Guide volume is disabled only when phone volume is exactly 0f. It passes no
            // onDragFinished, so only the phone volume slider reports drag end.
            DriveSettingVolumeContainer(
                isDark = isDark,
                label = "길안내 음량",
                value = guideAudio,
                count = 10,
                isEnabled = volume != 0f,
                onValueChange = onGuideAudioChange
            )
            DriveSettingDashLine(isDark = isDark)
            Row(
                modifier = Modifier.fillMaxWidth().padding(
                    start = 30.dp,
                    top = 20.dp,
                    end = 30.dp,
                    bottom = 20.dp
                ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Changing route is disabled while isGuiding is true.
                DriveSettingActionContainer(
                    isDark = isDark,
                    icon = if (isDark) {
                        DrawableIds.ic_drive_route_white
                    } else {
                        DrawableIds.ic_drive_menu1
                    },
                    txt = StringResources.setting_another_route,
                    isEnabled = !isGuiding,
                    onClick = onChangeRoute
                )
                // This item is marked red until isGuidanceFinished is true.
                DriveSettingActionContainer(
                    isDark = isDark,
                    icon = if (isDark) {
                        DrawableIds.ic_drive_menu_4_n
                    } else {
                        DrawableIds.ic_drive_menu2
                    },
                    txt = StringResources.setting_route_setting,
                    isRed = !isGuidanceFinished,
                    onClick = onDetailSetting
                )
                val noticeIcon = if (isDark) {
                    DrawableIds.ic_drive_menu_2_n
                } else {
                    DrawableIds.ic_drive_menu3
                }
                // While guiding, the notice action uses the current-location text. Otherwise it
                // uses the arrival text.
                val noticeTxt = if (isGuiding) {
                    StringResources.setting_notice_current_location
                } else {
                    StringResources.setting_notice_arrive
                }
                DriveSettingActionContainer(
                    isDark = isDark,
                    icon = noticeIcon,
                    txt = noticeTxt,
                    onClick = onNotice
                )
                val errorIcon = if (isDark) {
                    DrawableIds.ic_drive_menu_6_n
                } else {
                    DrawableIds.ic_drive_menu4
                }
                // Error reporting is disabled while isGuiding is true, like the route change
                // action.
                DriveSettingActionContainer(
                    isDark = isDark,
                    icon = errorIcon,
                    txt = StringResources.setting_report_error,
                    isEnabled = !isGuiding,
                    onClick = onReportError
                )
            }
        }
        // This row is a sibling of the Column inside the Box. It overlays the Column and is pinned
        // to the bottom by align(BottomCenter), whatever the Column's scroll position.
        Row(
            modifier = Modifier.fillMaxWidth().padding(
                start = 20.dp,
                top = 0.dp,
                end = 20.dp,
                bottom = 0.dp
            ).align(Alignment.BottomCenter),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons take weight 1f. With showConfirm they split the width evenly, with an
            // 8dp gap. Without it, the second button fills the whole row.
            if (showConfirm) {
                DriveSettingButton(
                    modifier = Modifier.weight(1f).padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 8.dp,
                        bottom = 0.dp
                    ),
                    backgroundColor = if (isDark) {
                        NaviColors.D_Navi_gray750
                    } else {
                        DesignColorPalette.primary2
                    },
                    borderColor = if (isDark) {
                        NaviColors.navi_white40
                    } else {
                        DesignColorPalette.gray_n5
                    },
                    textColor = if (isDark) {
                        NaviColors.navi_white92
                    } else {
                        Color.Black
                    },
                    text = StringResources.setting_cancel_via,
                    onClick = onConfirm
                )
            }
            DriveSettingButton(
                modifier = Modifier.weight(1f),
                backgroundColor = DesignColorPalette.primary1,
                borderColor = DesignColorPalette.primary1,
                textColor = NaviColors.navi_white,
                text = StringResources.setting_finish_drive,
                onClick = onCancel
            )
        }
    }
}
