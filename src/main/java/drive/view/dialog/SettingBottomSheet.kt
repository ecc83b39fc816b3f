/*
 * Builds the drive screen's settings bottom sheet in Jetpack Compose. It also provides three
 * smaller pieces: an icon-and-label action tile, a bordered text button and a titled volume row
 * that hands off to a slider. SettingBottomSheet reads the holder's night-mode, low-vision, theme,
 * visible-panel and UI-model states. It picks one of three panel contents by the visible panel
 * type, and every callback it hands to a panel becomes a ScreenAction.SettingAction passed to
 * driveAction. Two of those callbacks also ask the holder to show another panel from a coroutine,
 * and while the Route panel is visible a snapshot collector watches the sheet's transitions. The
 * three previews render each panel with empty or default data and no-op handlers.
 */
package drive.view.dialog

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.bottomsheet.RedDot
import app.design.typography.body1Regular
import app.drive.theme.navi_bluegray950
import app.drive.theme.navi_white
import app.toast.roundRippleClickable
import app.toast.toTextDp
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.TextButton
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import app.drive.settings.DriveSettingsState
import app.drive.theme.NaviColors
import app.drive.theme.navi_13R
import app.drive.theme.notoSansFamily
import app.theme.ThemeType
import drive.viewmodel.StringResources
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import app.bottomsheet.LocalDriveScreenSize
import app.bottomsheet.LocalDriveUIMode
import app.drive.model.ScreenAction
import app.drive.modal.BottomSheetLandscapeWidth
import app.drive.modal.DriveModalBottomSheetLayout
import app.drive.settings.DriveSettingsState.SettingsData
import app.drive.theme.D_Navi_gray750
import app.drive.theme.navi_white
import app.drive.theme2.statusBarHeight
import app.toast.toDp
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Draws a 56 dp tall tile of a 32 dp icon above a label, clickable with a round ripple and exposed
 * as a button role. When hasIcon is false no icon, label or click handler is drawn; a 56 dp square
 * spacer takes the same height instead. The label is white when selected and blue-gray otherwise.
 */
@Composable
fun DriveSettingActionContainer(
    selected: Boolean,
    @DrawableRes icon: Int,
    @StringRes text: Int,
    hasIcon: Boolean = true,
    showRedDot: Boolean = false,
    onClick: () -> Unit
) {
    if (hasIcon) {
        Column(
            modifier = Modifier
                .wrapContentWidth()
                .height(56.dp)
                .roundRippleClickable(onClick = onClick)
                .semantics { role = Role.Button },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(icon),
                contentDescription = "",
                modifier = Modifier
                    .size(32.dp),
            )
            Row(
                Modifier.padding(top = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = stringResource(text),
                    color = if (selected) navi_white else navi_bluegray950,
                    fontSize = 14.toTextDp(),
                )
                // The red dot sits in the label's row right after the text, so it moves with the
                // label's width.
                if (showRedDot) {
                    RedDot(2.dp)
                }
            }
        }
    } else {
        Spacer(Modifier.size(56.dp))
    }
}

/**
 * Wraps a text label in a flat card with 4 dp corners and a 1 dp border in borderColor, and the
 * caller's modifier sizes the card. The ripple and button role are on the inner Box, with the text
 * centered in it.
 */
@Composable
fun DriveSettingButton(
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    borderColor: Color,
    textColor: Color,
    @StringRes text: Int,
    textSize: TextUnit = 16.toTextDp(),
    onClick: () -> Unit,
) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(4.dp),
        backgroundColor = backgroundColor,
        border = BorderStroke(1.dp, borderColor),// 边框
        elevation = 0.dp
    ) {
        Box(
            modifier = Modifier
                .roundRippleClickable(onClick = onClick)
                .semantics { role = Role.Button },
            contentAlignment = Alignment.Center
        ) {
            // Explicit fontSize and color take precedence over body1Regular, which supplies the
            // rest of the style. The 13 dp vertical padding sets the button's height around the
            // text.
            Text(
                text = stringResource(id = text),
                modifier = Modifier
                    .padding(vertical = 13.dp),
                color = textColor,
                fontSize = textSize,
                style = body1Regular
            )
        }
    }
}


/**
 * Lays out an 88 dp tall volume block: a title row, a 20 dp gap, then the slider. The slider
 * receives title, dark, step, volume, enable and update, so a moved slider reports its value back
 * through update.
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
            // Weight 1 makes the title take all row width left after the optional button, pushing
            // that button to the end.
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

            // The sound-setting button is composed only when onClick is non-null. Without it, the
            // weighted title fills the whole row. Its background, border and text colors switch
            // between dark and light pairs by the dark flag.
            if (onClick != null) {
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
                        style = navi_13R,
                    )
                }
            }
        }
        Spacer(Modifier.size(20.dp))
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

/**
 * Preview in light colors with zero volumes and the confirm choice shown. The callbacks are
 * omitted, so DriveSettingContent's default handlers apply.
 */
@Preview
@Composable
fun PreviewDriveSettingContent() {
    DriveSettingContent(
        isDark = false,
        isGuidanceFinished = false,
        volume = 0f,
        guideAudio = 0f,
        showConfirm = true,
        isGuiding = false)
}

/**
 * Renders the route panel from the empty route state with the default theme type and no-op
 * handlers.
 */
@Preview
@Composable
fun PreviewRouteSettingContent() {
    RouteSettingBottomSheetContent(
        state = DriveSettingsState.SettingsData.RouteSetting.empty,
        highlightFg = false,
        isHiddenTrafficAndHUDTab = false,
        isThemeListValid = false,
        driveThemeType = ThemeType.ThemeTypeDefault,
        onClickHUD = {},
        onClickDriveTraffic = {},
        onClickCCTV = {},
        onClickDriveTheme = { _, _ -> },
        onClickAutoRotate = {},
        onClickNightModeAuto = {},
        onClickNightModeAlways = {},
        onClickNightModeDisable = {})
}

/**
 * Renders the sound panel from the empty sound state, disabled, with no-op handlers.
 */
@Preview
@Composable
fun PreviewSoundSettingBottomSheetContent() {
    SoundSettingBottomSheetContent(
        state = DriveSettingsState.SettingsData.SoundSetting.empty,
        enabled = false,
        onClickDucking = {},
        onClickSoundMinimumMode = {})
}


/**
 * Hosts the settings sheet on the drive screen. The sheet is composed only while the holder's
 * uiModel holds a SettingsData; for any other value this draws nothing. Dark sheet colors apply
 * when either night mode or low vision is on.
 */
@Composable
fun SettingBottomSheet(
    stateHolder: SettingBottomStateHolder,
    driveAction: (ScreenAction.SettingAction) -> Unit,
    isTtsEnabled: Boolean
) {
    // Two rememberUpdatedState holders wrap the same driveAction. currentDriveAction is handed as
    // a State to the long-lived collector, while visitActionCallback is read by delegation inside
    // each click lambda. Both therefore see the newest callback after a recomposition.
    val currentDriveAction = rememberUpdatedState(driveAction)
    val screenHeightDp = LocalDriveScreenSize.current.height.toDp()
    // The composition-local UI mode decides the sheet width below: full width in portrait, a fixed
    // landscape width otherwise.
    val deviceOrientation by rememberUpdatedState(LocalDriveUIMode.current)

    val visitActionCallback by rememberUpdatedState(newValue = driveAction)

    // Either flag alone is enough; for example, night mode off with low vision on still gives the
    // dark background and the dark-mode flags passed to the panels.
    val isSystemDarkMode = stateHolder.isNightMode.value || stateHolder.isLowVision.value
    val driveTheme = stateHolder.driveTheme.value

    // The scope is tied to this composable's place in the composition, so panel switches launched
    // from it are cancelled if the sheet leaves composition.
    val scope = rememberCoroutineScope()

    // While the route panel is shown, closing the sheet is reported as HideRouteSetting.
    if (stateHolder.visibleUIType.value == SettingBottomStateHolder.BottomPanelType.Route) {
        // Because the effect sits inside the if, it starts when the visible panel becomes Route
        // and is cancelled once the type changes. Keying on Unit keeps it from restarting on
        // recompositions while Route stays visible.
        LaunchedEffect(Unit) {
            // snapshotFlow emits the sheet's current and target values whenever they change; the
            // collector reports only a move from expanded to hidden.
            snapshotFlow(
                SheetStatePairReader(stateHolder)
            ).onEach(
                // Reads the action through rememberUpdatedState so this long-lived collector calls
                // the latest callback without restarting the effect.
                ExpandedToHiddenCollector(currentDriveAction)
            ).launchIn(this)
        }
    }

    // The is-check smart-casts state to SettingsData, letting each panel read its own slice:
    // volumeSetting, routeSetting or soundSetting.
    val state = stateHolder.uiModel.value
    if (state is SettingsData) {
        // sheetMaxHeight subtracts the status bar height from the screen height; for example, an
        // 800 dp screen with a 24 dp bar caps the sheet at 776 dp. Only the top corners are
        // rounded, 16 dp each.
        DriveModalBottomSheetLayout(
            sheetBackgroundColor = if (isSystemDarkMode) D_Navi_gray750 else navi_white,
            sheetModifier = if (deviceOrientation.isPortrait) {
                Modifier.fillMaxWidth()
            } else {
                Modifier.width(BottomSheetLandscapeWidth)
            },
            sheetMaxHeight = screenHeightDp - statusBarHeight(),
            sheetState = stateHolder.settingBottomSheetState,
            sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            sheetContent = {
                when (stateHolder.visibleUIType.value) {
                    // Volume and None share the main settings content, so it shows both for the
                    // volume panel and when no specific panel is set.
                    SettingBottomStateHolder.BottomPanelType.Volume,
                    SettingBottomStateHolder.BottomPanelType.None -> {
                        DriveSettingContent(
                            isGuiding = isTtsEnabled,
                            isDark = isSystemDarkMode,
                            volume = state.volumeSetting.deviceVolume,
                            guideAudio = state.volumeSetting.routeVolume,
                            showConfirm = state.isViaExist,
                            isGuidanceFinished = state.visitJordiTheme,
                            onVolumeChange = {
                                visitActionCallback(ScreenAction.SettingAction.VolumeChange.SetDeviceVolume(it))
                            },
                            onGuideAudioChange = {
                                visitActionCallback(ScreenAction.SettingAction.VolumeChange.SetSoundVolume(it))
                            },
                            onVolumeDragFinished = {
                                visitActionCallback(ScreenAction.SettingAction.SoundVolumeSetting)
                                scope.launch {
                                    // The SoundVolumeSetting action is sent first; the request to
                                    // show the Sound panel then runs in the composition scope, so
                                    // it starts after that callback returns.
                                    stateHolder.show(SettingBottomStateHolder.BottomPanelType.Sound)
                                }
                            },
                            onChangeRoute = {
                                visitActionCallback(ScreenAction.SettingAction.AnotherRoute)
                            },
                            onDetailSetting = {
                                visitActionCallback(ScreenAction.SettingAction.ScreenRouteSetting)
                                scope.launch {
                                    // ScreenRouteSetting is sent before the Route panel is
                                    // requested. If the holder's visibleUIType becomes Route, the
                                    // if above composes the LaunchedEffect and the hide watcher
                                    // starts then.
                                    stateHolder.show(SettingBottomStateHolder.BottomPanelType.Route)
                                }
                            },
                            onNotice = {
                                visitActionCallback(ScreenAction.SettingAction.NoticeArrive)
                            },
                            onReportError = {
                                visitActionCallback(ScreenAction.SettingAction.ReportError)
                            },
                            onCancel = {
                                visitActionCallback(ScreenAction.SettingAction.FinishGuide)
                            },
                            onConfirm = {
                                visitActionCallback(ScreenAction.SettingAction.CancelFirstVia)
                            },
                        )
                    }
                    // Route panel: traffic, CCTV and auto-rotate toggles forward their new value,
                    // and the theme choice forwards its type and value, each as a
                    // DriveSettingChange action. HUD and the three night-mode choices send actions
                    // without arguments. Panel types not matched here fall to the else branch and
                    // draw no sheet content.
                    SettingBottomStateHolder.BottomPanelType.Route -> {
                        RouteSettingBottomSheetContent(
                            state = state.routeSetting,
                            isHiddenTrafficAndHUDTab = isTtsEnabled,
                            highlightFg = isSystemDarkMode,
                            isThemeListValid = state.visitJordiTheme, // 조르디 테마 사용여부
                            driveThemeType = driveTheme,
                            onClickDriveTraffic = {
                                visitActionCallback(ScreenAction.SettingAction.DriveSettingChange.SetDriveTraffic(it))
                            },
                            onClickCCTV = {
                                visitActionCallback(ScreenAction.SettingAction.DriveSettingChange.SetDriveCCTV(it))
                            },
                            onClickAutoRotate = {
                                visitActionCallback(ScreenAction.SettingAction.DriveSettingChange.SetAutoRotate(it))
                            },
                            onClickDriveTheme = { type, value ->
                                visitActionCallback(ScreenAction.SettingAction.DriveSettingChange.SetDriveTheme(type, value))
                            },
                            onClickHUD = {
                                visitActionCallback(ScreenAction.SettingAction.DriveSettingChange.ShowHUD)
                            },
                            onClickNightModeAuto = {
                                visitActionCallback(ScreenAction.SettingAction.DriveSettingChange.SetNightModeAuto)
                            },
                            onClickNightModeAlways = {
                                visitActionCallback(ScreenAction.SettingAction.DriveSettingChange.SetNightModeAlways)
                            },
                            onClickNightModeDisable = {
                                visitActionCallback(ScreenAction.SettingAction.DriveSettingChange.SetNightModeDisable)
                            },
                        )
                    }
                    // Sound panel: the ducking and minimum-mode toggles forward the toggle's value
                    // as MinimumModeChange actions.
                    SettingBottomStateHolder.BottomPanelType.Sound -> {
                        SoundSettingBottomSheetContent(
                            state = state.soundSetting,
                            enabled = isSystemDarkMode,
                            onClickDucking = {
                                visitActionCallback(ScreenAction.SettingAction.MinimumModeChange.UseDucking(it))
                            },
                            onClickSoundMinimumMode = {
                                visitActionCallback(ScreenAction.SettingAction.MinimumModeChange.MinimumMode(it))
                            }
                        )
                    }
                    else -> Unit
                }
            }
        )
    }
}
