package drive.view.dialog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.bottomsheet.LocalDriveScreenSize
import app.bottomsheet.LocalDriveUIMode
import app.drive.model.ScreenAction
import app.drive.modal.BottomSheetLandscapeWidth
import app.drive.modal.DriveModalBottomSheetLayout
import app.drive.settings.DriveSettingsState.SettingsData
import app.drive.theme.D_Navi_gray750
import app.drive.theme.Navi_white
import app.drive.theme2.statusBarHeight
import app.toast.toDp
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@Composable
fun SettingBottomSheet(
    stateHolder: SettingBottomStateHolder,
    driveAction: (ScreenAction.SettingAction) -> Unit,
    isTtsEnabled: Boolean
) {
    // Keeps the newest driveAction for the route effect, which outlives a single composition.
    val currentDriveAction by rememberUpdatedState(driveAction)
    val screenHeightDp = LocalDriveScreenSize.current.height.toDp()
    val deviceOrientation by rememberUpdatedState(LocalDriveUIMode.current)

    // The sheet callbacks read the newest driveAction through this, so a new lambda from the
    // caller takes effect without rebuilding the content.
    val visitActionCallback by rememberUpdatedState(newValue = driveAction)

    // Low-vision mode uses the dark palette even when night mode is off.
    val isSystemDarkMode = stateHolder.isNightMode.value || stateHolder.isLowVision.value
    val driveTheme = stateHolder.driveTheme.value

    // Coroutines launched here are cancelled when this composable leaves composition.
    val scope = rememberCoroutineScope()

    // While the route panel is shown, every change of the route setting is reported.
    if (stateHolder.visibleUIType.value == SettingBottomStateHolder.BottomPanelType.Route) {
        // The effect lives only while the Route panel is shown. It is cancelled when the panel
        // changes and restarts each time Route is shown again. Keying on Unit stops recomposition
        // from restarting it in between.
        LaunchedEffect(Unit) {
            // snapshotFlow emits the current value at once and then only values that differ from
            // the last one. So UpdateDriveConfig fires once on opening the panel, then once per
            // actual change. A null from a non-SettingsData model counts as a value too.
            snapshotFlow {
                (stateHolder.uiModel.value as? SettingsData)?.routeSetting
            }.onEach {
                // Read through rememberUpdatedState so this long-lived collector calls the latest
                // callback without restarting the effect.
                currentDriveAction(ScreenAction.SettingAction.UpdateDriveConfig)
            }.launchIn(this)
        }
    }

    val state = stateHolder.uiModel.value
    // When the model is not SettingsData, nothing is composed, not even the sheet.
    if (state is SettingsData) {
        DriveModalBottomSheetLayout(
            sheetBackgroundColor = if (isSystemDarkMode) D_Navi_gray750 else Navi_white,
            modifier = if (deviceOrientation.isPortrait()) {
                Modifier.fillMaxWidth()
            } else {
                Modifier.width(BottomSheetLandscapeWidth)
            },
            screenHeight = screenHeightDp - statusBarHeight(),
            sheetState = stateHolder.settingBottomSheetState,
            sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            isShowSheet = stateHolder.visibleUIType.value != SettingBottomStateHolder.BottomPanelType.None,
            containerContent = {
                when (stateHolder.visibleUIType.value) {
                    // None still composes the main settings content, so the sheet is never empty
                    // here. Volume shares the same content.
                    SettingBottomStateHolder.BottomPanelType.Volume,
                    SettingBottomStateHolder.BottomPanelType.None -> {
                        DriveSettingContent(
                            isTtsEnabled = isTtsEnabled,
                            isDarkMode = isSystemDarkMode,
                            deviceVolume = state.volumeSetting.deviceVolume,
                            routeVolume = state.volumeSetting.routeVolume,
                            viaExist = state.isViaExist,
                            visitJordiTheme = state.visitJordiTheme,
                            onDeviceVolumeChange = {
                                visitActionCallback(ScreenAction.SettingAction.ChangeDeviceVolume(it))
                            },
                            onRouteVolumeChange = {
                                visitActionCallback(ScreenAction.SettingAction.ChangeRouteVolume(it))
                            },
                            onShowSoundSetting = {
                                visitActionCallback(ScreenAction.SettingAction.ShowSoundSetting)
                                scope.launch {
                                    // The action is reported first, then the panel switch runs in
                                    // its own coroutine.
                                    stateHolder.showPanel(SettingBottomStateHolder.BottomPanelType.Sound)
                                }
                            },
                            onSoundAction = {
                                visitActionCallback(ScreenAction.SettingAction.SoundAction)
                            },
                            onShowRouteSetting = {
                                visitActionCallback(ScreenAction.SettingAction.ShowRouteSetting)
                                scope.launch {
                                    // Switching to Route also starts the route-setting effect
                                    // above.
                                    stateHolder.showPanel(SettingBottomStateHolder.BottomPanelType.Route)
                                }
                            },
                            onRouteAction = {
                                visitActionCallback(ScreenAction.SettingAction.RouteAction)
                            },
                            selectFirstThemeAction = {
                                visitActionCallback(ScreenAction.SettingAction.SelectFirstTheme)
                            },
                            selectSecondThemeAction = {
                                visitActionCallback(ScreenAction.SettingAction.SelectSecondTheme)
                            },
                            selectThirdThemeAction = {
                                visitActionCallback(ScreenAction.SettingAction.SelectThirdTheme)
                            },
                        )
                    }
                    SettingBottomStateHolder.BottomPanelType.Route -> {
                        // Every route option change made here is also reported as
                        // UpdateDriveConfig by the effect above.
                        RouteSettingBottomSheetContent(
                            routeSetting = state.routeSetting,
                            isTtsEnabled = isTtsEnabled,
                            isDarkMode = isSystemDarkMode,
                            visitJordiTheme = state.visitJordiTheme, // 조르디 테마 사용여부
                            driveTheme = driveTheme,
                            onBoolFirst = {
                                visitActionCallback(ScreenAction.SettingAction.ToggleFirstRouteOption(it))
                            },
                            onBoolSecond = {
                                visitActionCallback(ScreenAction.SettingAction.ToggleSecondRouteOption(it))
                            },
                            onBoolThird = {
                                visitActionCallback(ScreenAction.SettingAction.ToggleThirdRouteOption(it))
                            },
                            onTypeAndValue = { type, value ->
                                visitActionCallback(ScreenAction.SettingAction.ChangeRouteValue(type, value))
                            },
                            onFirstAction = {
                                visitActionCallback(ScreenAction.SettingAction.FirstRouteAction)
                            },
                            onSecondAction = {
                                visitActionCallback(ScreenAction.SettingAction.SecondRouteAction)
                            },
                            onThirdAction = {
                                visitActionCallback(ScreenAction.SettingAction.ThirdRouteAction)
                            },
                            onFourthAction = {
                                visitActionCallback(ScreenAction.SettingAction.FourthRouteAction)
                            },
                        )
                    }
                    SettingBottomStateHolder.BottomPanelType.Sound -> {
                        SoundSettingBottomSheetContent(
                            soundSetting = state.soundSetting,
                            isDarkMode = isSystemDarkMode,
                            onFirstToggle = {
                                visitActionCallback(ScreenAction.SettingAction.ToggleFirstSoundOption(it))
                            },
                            onSecondToggle = {
                                visitActionCallback(ScreenAction.SettingAction.ToggleSecondSoundOption(it))
                            }
                        )
                    }
                    else -> Unit
                }
            }
        )
    }
}
