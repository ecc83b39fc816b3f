/*
 * Builds the Compose UI for the driving settings bottom sheets: a volume and quick-action panel, a
 * route settings panel and a sound settings panel. Apart from the slider's local drag value, these
 * composables hold no state of their own. They draw from the flags and state objects passed in and
 * report user actions through callbacks, so the caller must pass the new value back before a
 * toggle, slider or night-mode button visibly changes. The divider, toggle row and night-mode
 * button are shared by the panels, and a dark or night flag passed down each call picks between
 * night and day colors.
 */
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
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.ui.res.stringResource
import app.design.typography.Primary1
import app.design.typography.Primary2
import app.design.typography.body1Regular
import app.toast.roundRippleClickable
import app.toast.toTextDp
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import app.bottomsheet.DriveSlider
import app.bottomsheet.Step2
import app.bottomsheet.ThumbStyle
import app.bottomsheet.TrackInfo
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.text.font.FontWeight
import app.drive.model.DisplayMode
import app.theme.ThemeType
import app.drive.theme.navi_14B
import app.drive.theme.navi_bluegray950
import app.drive.theme.navi_white
import app.plugin.model.UserDriveTheme
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.width
import androidx.compose.ui.layout.ContentScale
import app.bottomsheet.RedDot
import app.design.typography.body2Regular
import app.toast.updateSizeToDp
import compose.extension.noRippleSingleClickable
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.MutableState
import app.drive.settings.DriveSettingsState

/**
 * Volume and quick-action panel. The outer Box stacks a scrolling Column and a button Row that is
 * aligned to the Box bottom, so the two overlap. isDark selects icon and color variants
 * throughout. isGuiding hides the icons of the route-change and error-report actions and swaps the
 * notice text. showConfirm adds a second bottom button. All user input leaves through the
 * callbacks, whose defaults do nothing.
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
    // The 24dp top and bottom padding frames both the scrolling content and the bottom-aligned
    // button row, because both sit inside this Box.
    Box(
        modifier = Modifier.padding(
            start = 0.dp,
            top = 24.dp,
            end = 0.dp,
            bottom = 24.dp
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // Kept across recompositions so the scroll position survives when volume values change.
        val scrollState = rememberScrollState()
        // The 44dp bottom padding reserves space so the end of the scrolled content can be shown
        // above the button row, which is drawn over the same Box.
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
            // Phone volume uses 15 steps, so its slider offers 16 stops from 0 to 15.
            // onVolumeDragFinished is passed as this row's onClick.
            DriveSettingVolumeContainer(
                dark = isDark,
                title = "휴대폰 음량",
                volume = volume,
                step = 15,
                enable = true,
                update = onVolumeChange,
                onClick = onVolumeDragFinished
            )
            // Guide volume is disabled only when phone volume is exactly 0f. It passes no
            // onClick, so only the phone volume row shows the sound setting button.
            DriveSettingVolumeContainer(
                dark = isDark,
                title = "길안내 음량",
                volume = guideAudio,
                step = 10,
                enable = volume != 0f,
                update = onGuideAudioChange
            )
            // Divides the two volume rows from the four action buttons below.
            DriveSettingDashLine(isNightMode = isDark)
            // SpaceBetween spreads the four action containers across the width inside 30dp side
            // margins.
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
                // hasIcon is false while guiding, so during guidance this action is drawn without
                // its icon.
                DriveSettingActionContainer(
                    selected = isDark,
                    icon = if (isDark) {
                        DrawableIds.ic_drive_route_white
                    } else {
                        DrawableIds.ic_drive_menu1
                    },
                    text = StringResources.setting_another_route,
                    hasIcon = !isGuiding,
                    onClick = onChangeRoute
                )
                // The red dot stays visible until isGuidanceFinished becomes true.
                DriveSettingActionContainer(
                    selected = isDark,
                    icon = if (isDark) {
                        DrawableIds.ic_drive_menu_4_n
                    } else {
                        DrawableIds.ic_drive_menu2
                    },
                    text = StringResources.setting_route_setting,
                    showRedDot = !isGuidanceFinished,
                    onClick = onDetailSetting
                )
                // The notice action keeps the same dark or light icon in both guiding states. Only
                // its text depends on isGuiding.
                val noticeIcon = if (isDark) {
                    DrawableIds.ic_drive_menu_2_n
                } else {
                    DrawableIds.ic_drive_menu3
                }
                // While guiding, the notice action uses the current-location text; otherwise it
                // uses the arrival text.
                val noticeTxt = if (isGuiding) {
                    StringResources.setting_notice_current_location
                } else {
                    StringResources.setting_notice_arrive
                }
                DriveSettingActionContainer(
                    selected = isDark,
                    icon = noticeIcon,
                    text = noticeTxt,
                    onClick = onNotice
                )
                // Like the route-change action, the error-report action hides its icon while
                // guiding.
                val errorIcon = if (isDark) {
                    DrawableIds.ic_drive_menu_6_n
                } else {
                    DrawableIds.ic_drive_menu4
                }
                DriveSettingActionContainer(
                    selected = isDark,
                    icon = errorIcon,
                    text = StringResources.setting_report_error,
                    hasIcon = !isGuiding,
                    onClick = onReportError
                )
            }
        }
        // Bottom button row. When showConfirm is false, only the finish button is present, and its
        // weight of 1 lets it fill the whole width.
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
            // The optional left button uses weight 1 and 8dp end padding, so the two buttons split
            // the width evenly with a gap between them.
            if (showConfirm) {
                // This button shows the setting_cancel_via text and calls onConfirm. Its colors
                // follow isDark.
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
            // The finish-drive button keeps the primary colors in both themes and calls onCancel.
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


// Thin horizontal divider whose color follows the night mode.
@Composable
fun DriveSettingDashLine(
    isNightMode: Boolean
) {
    // Modifier order matters here. The 12dp top padding comes before height(1dp), so it adds a gap
    // above the line instead of shrinking it. The horizontal padding comes before background, so
    // the 1dp colored line is inset 20dp from each side.
    Spacer(
        modifier = Modifier
            .padding(top = 12.dp)
            .fillMaxWidth()
            .height(1.dp)
            .padding(horizontal = 20.dp)
            .background(
                color = if (isNightMode) NaviColors.navi_white10 else NaviColors.navi_bluegray150,
            )
    )
}

/**
 * Card-shaped choice button for a night-mode option. The selected state takes priority over night
 * mode for the background, border and text color. Unselected, night mode gives a gray card with a
 * faint white border, and day mode gives a Primary2 card with a blue-gray border. The click is
 * handled by the Box inside the Card, not by the Card itself.
 */
@Composable
fun DriveSettingNightModeButton(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    isNightMode: Boolean,
    @StringRes stringRes: Int,
    onClick: () -> Unit
) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(4.dp),
        backgroundColor = if (isSelected) Primary1 else if (isNightMode) NaviColors.d_Navi_gray750 else Primary2,
        border = BorderStroke(
            1.dp,
            if (isSelected) Primary1 else if (isNightMode) NaviColors.navi_white40 else NaviColors.navi_bluegray200
        ),
        elevation = 0.dp,
    ) {
        Box(
            modifier = Modifier
                .roundRippleClickable(onClick = { onClick() }),
            contentAlignment = Alignment.Center,
        ) {
            // The 13dp vertical text padding sets the button's height, because the caller sizes
            // the card only by width. Selected and night mode both give white text, and only the
            // unselected day state uses dark blue-gray.
            Text(
                text = stringResource(id = stringRes),
                modifier = Modifier
                    .padding(vertical = 13.dp),
                color = if (isSelected) NaviColors.navi_white else if (isNightMode) NaviColors.navi_white else NaviColors.navi_bluegray950,
                fontSize = 16.toTextDp(),
                style = body1Regular
            )
        }
    }
}


// A stepped slider row with a volume-down icon that resets the value to 0 and a
// volume-up icon that jumps it to the last step; both icons only react when enabled.
@Composable
fun DriveSettingSliderContainer(
    label: String?,
    isVolume: Boolean,
    steps: Int,
    value: Float,
    enabled: Boolean,
    update: (Float) -> Unit
) {
    // Local copy of the slider position. It follows drag updates at once, and keying remember on
    // value resets it whenever the caller passes a new value, so a committed update replaces any
    // local drag state.
    var currentValue by remember(value) { mutableStateOf(value) }

    // Builds one step per integer from 0 to steps inclusive, so the list has steps + 1 entries.
    // For example, steps = 10 gives stops 0f through 10f, all with empty labels. It is rebuilt
    // only when steps changes.
    val stepList = remember(steps) {
        val list = mutableListOf<Step2>()
        for (i in 0..steps) {
            list.add(Step2(value = i.toFloat(), label = ""))
        }
        list
    }

    // The mute and max handlers call update directly and never touch currentValue. The thumb moves
    // only after the caller passes the new value back and the keyed remember resets.
    val handleMuteClick = remember(update) {
        { update(0f) }
    }
    // The max handler jumps to the last step's value, for example 15f when steps is 15.
    val handleMaxClick =
        remember(
            steps,
            update
        ) { { update(steps.toFloat()) } }
    // The enabled check is wrapped into new lambdas keyed on enabled, so a disabled row still
    // draws its icons but their clicks do nothing.
    val handleMuteWithEnabled =
        remember(
            enabled,
            handleMuteClick
        ) { { if (enabled) handleMuteClick() } }
    val handleMaxWithEnabled =
        remember(
            enabled,
            handleMaxClick
        ) { { if (enabled) handleMaxClick() } }


        // Icon, slider, icon layout: the slider takes the remaining width, and the two 24dp icons
        // sit 12dp from it inside 32dp side margins.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {

            // When enabled, isVolume picks between two volume-down icon sets. When disabled, one
            // disabled icon is used in both cases.
            Image(
                painter = painterResource(
                    id = if (enabled) {
                        if (isVolume) {
                            DrawableIds.ic_volume_down_n
                        } else {
                            DrawableIds.ic_volume_down_gray
                        }
                    } else {
                        DrawableIds.ic_volume_down_n_disable
                    }
                ),
                contentDescription = label + "음소거",
                modifier = Modifier
                    .size(24.dp)
                    .roundRippleClickable(onClick = handleMuteWithEnabled)
            )

            // The slider keeps its thumb in the local currentValue during drag and selection. It
            // reports to the caller through update only when a step changes or is released, so
            // intermediate drag positions are never sent upward.
            DriveSlider(
                modifier = Modifier
                    .weight(1f)
                    .semantics {
                        // The state description reads the value passed in, not currentValue, so
                        // during a drag it announces the last value the caller supplied.
                        stateDescription = "볼륨 $value"
                        contentDescription = label + "조절슬라이더"
                    },
                value = currentValue,
                thumbInfo = ThumbStyle(
                    size = 12.dp,
                    color = DesignColorPalette.primary2,
                    outlineColor = NaviColors.navi_gray200,
                    outlineSize = 0.5.dp
                ),
                trackInfo = TrackInfo(
                    height = 6.dp,
                    border = BorderStroke(
                        width = 0.dp,
                        color = DesignColorPalette.neutral5
                    ),
                    shape = RoundedCornerShape(size = 8.dp),
                    selectedTrackBrush = if (enabled) {
                        // An enabled slider fills its selected track with a two-color gradient. A
                        // disabled slider uses the same gray at both gradient stops, which gives a
                        // flat fill.
                        Brush.linearGradient(
                            0f to Color(0xFF066AEB),
                            1f to Color(0xFF0D5BDC)
                        )
                    } else {
                        Brush.linearGradient(
                            0f to Color(0xFFD9D9D9),
                            1f to Color(0xFFD9D9D9)
                        )
                    },
                    unSelectedTrackColor = NaviColors.navi_gray150
                ),
                steps = stepList,
                onStepChange = { relativeDistance, nearStep ->
                    update(nearStep.value)
                },
                onValueChange = {
                    currentValue = it
                },
                onDragging = {
                    currentValue = it
                },
                onStepSelected = { nearStep ->
                    currentValue = nearStep.value
                },
                onStepReleased = { nearStep ->
                    update(nearStep.value)
                },
                enabled = enabled
            )

            // Mirrors the left icon's choice of drawable, using the volume-up set.
            Image(
                painter = painterResource(
                    id = if (enabled) {
                        if (isVolume) {
                            DrawableIds.ic_volume_up_n
                        } else {
                            DrawableIds.ic_volume_up_gray
                        }
                    } else {
                        DrawableIds.ic_volume_up_n_disable
                    }
                ),
                contentDescription = label + "최대",
                modifier = Modifier
                    .size(24.dp)
                    .roundRippleClickable(onClick = handleMaxWithEnabled)
            )
        }
    }


/**
 * Route settings panel. It shows a toggle list, a horizontal theme picker and a night-mode
 * selector, separated by dash lines. highlightFg is passed everywhere a dark flag is expected, so
 * it picks the night colors for titles, rows and buttons. isHiddenTrafficAndHUDTab removes the
 * traffic toggle and the HUD row together. The panel only reflects state; every option goes back
 * through its callback.
 */
@Composable
fun RouteSettingBottomSheetContent(
    state: DriveSettingsState.SettingsData.RouteSetting,
    isHiddenTrafficAndHUDTab: Boolean,
    highlightFg: Boolean,
    isThemeListValid: Boolean,
    driveThemeType: ThemeType,
    onClickDriveTraffic: (Boolean) -> Unit,
    onClickCCTV: (Boolean) -> Unit,
    onClickAutoRotate: (Boolean) -> Unit,
    onClickDriveTheme: (ThemeType, UserDriveTheme.DriveStatus?) -> Unit,
    onClickHUD: () -> Unit,
    onClickNightModeAuto: () -> Unit,
    onClickNightModeAlways: () -> Unit,
    onClickNightModeDisable: () -> Unit
) {
    // The whole panel scrolls vertically because its height can exceed the sheet once the theme
    // list and night-mode row are added.
    Column(
        Modifier.fillMaxWidth().wrapContentHeight().padding(top = 24.dp, bottom = 24.dp).verticalScroll(rememberScrollState())
    ) {
        val modifier = Modifier.padding(start = 20.dp, top = 4.dp)
        Text(
            stringResource(StringResources.route_setting_title),
            modifier = modifier,
            color = if (highlightFg) navi_white else navi_bluegray950,
            style = navi_14B
        )

        // The traffic toggle is left out of the layout entirely, not just disabled, when the tab
        // is hidden.
        if (!isHiddenTrafficAndHUDTab) {
            RouteSettingItemToggleContainer(
                highlightFg,
                StringResources.route_setting_traffic,
                state.routeTraffic,
                onClickDriveTraffic
            )
        }

        RouteSettingItemToggleContainer(
            highlightFg,
            StringResources.route_setting_cctv,
            state.cctvOn,
            onClickCCTV
        )

        RouteSettingItemToggleContainer(
            highlightFg,
            StringResources.route_setting_auto_rotate_screen,
            state.autoScreenRotate,
            onClickAutoRotate
        )

        // The HUD row shares the same hide flag as the traffic toggle.
        if (!isHiddenTrafficAndHUDTab) {
            RouteSettingItemButtonContainer(
                highlightFg, StringResources.route_setting_hud,
                onClickHUD
            )
        }

        DriveSettingDashLine(highlightFg)

        Text(
            stringResource(StringResources.route_setting_drive_theme_title),
            modifier = Modifier.padding(start = 20.dp, top = 16.dp, bottom = 4.dp),
            color = if (highlightFg) navi_white else navi_bluegray950,
            style = navi_14B
        )

        // Only the start of the row is padded by 20dp. The item trailing spacing comes from the
        // 20dp end padding inside RouteSettingDriveThemeItem.
        LazyRow(contentPadding = PaddingValues(start = 20.dp)) {
            // One lazy item per entry in driveThemeSettings. For each index, a renderer is built
            // from the whole list and the current selections, then called with this item scope and
            // the index.
            items(
                count = state.driveThemeSettings.size
            ) {
                ThemeItemRowRenderer(
                    state.driveThemeSettings,
                    driveThemeType,
                    isThemeListValid,
                    highlightFg,
                    onClickDriveTheme
                )(this, it)
            }
        }

        DriveSettingDashLine(highlightFg)

        // This title sets a 14 size and bold weight directly instead of using the navi_14B style
        // that the other two titles use.
        Text(
            stringResource(StringResources.route_setting_night_mode_title),
            modifier = Modifier.padding(start = 20.dp, top = 16.dp),
            color = if (highlightFg) navi_white else navi_bluegray950,
            fontSize = 14.toTextDp(),
            fontWeight = FontWeight.Bold
        )

        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 16.dp, end = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {

            // The first two night-mode buttons share this modifier: equal weight plus an 8dp gap
            // after each. The last button gets only the weight, so no gap is left at the row's
            // end.
            val radiusModifier = Modifier.padding(end = 8.dp).weight(1f)

            // A button is selected only when state.nightMode equals its mode: AUTO, ALWAYS and
            // DISABLE in order.
            DriveSettingNightModeButton(
                radiusModifier,
                state.nightMode == DisplayMode.AUTO,
                highlightFg,
                StringResources.route_setting_night_mode_auto,
                onClickNightModeAuto
            )

            DriveSettingNightModeButton(
                radiusModifier,
                state.nightMode == DisplayMode.ALWAYS,
                highlightFg,
                StringResources.route_setting_night_mode_always,
                onClickNightModeAlways
            )

            DriveSettingNightModeButton(
                Modifier.weight(1f),
                state.nightMode == DisplayMode.DISABLE,
                highlightFg,
                StringResources.route_setting_night_mode_none,
                onClickNightModeDisable
            )
        }
    }
}


/**
 * One cell of the drive theme picker. The cell has a fixed 60 by 92dp size, and the whole cell is
 * clickable. It shows a 40dp icon, a selection overlay when selected, and a title with an optional
 * red dot. The night flag picks both the overlay drawable and the title color.
 */
@Composable
fun RouteSettingDriveThemeItem(
    @DrawableRes iconRes: Int,
    @StringRes titleRes: Int,
    selected: Boolean,
    night: Boolean,
    redDot: Boolean,
    onClickDriveTheme: () -> Unit,
) {
    // The 20dp end padding spaces cells apart in the LazyRow. The zero throttle means repeated
    // taps are not suppressed by time.
    Column(
        modifier = Modifier
            .padding(top = 8.dp, end = 20.dp)
            .width(60.dp)
            .height(92.dp)
            .noRippleSingleClickable(throttleMillis = 0L, onClick = { onClickDriveTheme() }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = "drive theme icon",
                modifier = Modifier.size(40.dp),
                contentScale = ContentScale.FillBounds
            )
            // The selection image is drawn over the theme icon at the same 40dp size, so it frames
            // that icon without changing the layout.
            if (selected) {
                Image(
                    painter = painterResource(
                        id = if (night) {
                            DrawableIds.img_theme_night_selected
                        } else DrawableIds.img_theme_light_selected
                    ),
                    contentDescription = "drive theme icon selected",
                    modifier = Modifier.size(40.dp),
                    contentScale = ContentScale.FillBounds
                )
            }
        }
        Row(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The title color depends on both flags: night and selected gives primary300, night
            // and unselected gives primary2, day and selected gives navi_cool, and day and
            // unselected gives blue-gray950. Selection also makes the text bold.
            Text(
                text = stringResource(id = titleRes),
                color = if (night) {
                    if (selected) NaviColors.D_Navi_primary300
                    else DesignColorPalette.primary2
                } else {
                    if (selected) NaviColors.navi_cool
                    else NaviColors.navi_bluegray950
                },
                style = body2Regular.updateSizeToDp().copy(fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal)
            )
            // The red dot sits right after the title inside the same Row.
            if (redDot) {
                RedDot(2.dp)
            }
        }
    }
}


/**
 * Settings row with a title and a small outlined button on the right. Both the whole 56dp row and
 * the button's text call the same onClick, so a tap on either place has the same effect. The
 * button text is fixed to the HUD-on string whatever titleRes is.
 */
@Composable
fun RouteSettingItemButtonContainer(
    isDarkTheme: Boolean,
    titleRes: Int,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .roundRippleClickable(bounded = true) {
                onClick()
            }
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            stringResource(titleRes),
            modifier = Modifier
                .weight(1f),
            color = if (isDarkTheme) NaviColors.navi_white else NaviColors.navi_bluegray950,
            fontSize = 16.toTextDp()
        )
        Card(
            elevation = 0.dp,
            backgroundColor = if (isDarkTheme) NaviColors.d_Navi_gray750 else NaviColors.navi_white,
            shape = RoundedCornerShape(4.dp),
            border = BorderStroke(
                1.dp,
                if (isDarkTheme) NaviColors.navi_white40 else NaviColors.navi_bluegray200
            ),
        ) {
            // The text has its own ripple click, so a tap on the small button shows its ripple
            // there instead of across the whole row.
            Text(
                stringResource(StringResources.route_setting_hud_on),
                modifier = Modifier
                    .roundRippleClickable {
                        onClick()
                    }
                    .padding(horizontal = 10.dp, vertical = 7.dp),
                color = if (isDarkTheme) NaviColors.navi_white else NaviColors.navi_bluegray950,
                fontSize = 14.toTextDp(),
            )
        }
    }
}

/**
 * Stateless toggle row. Both a tap anywhere on the row and a change from the Switch send the
 * negation of isChecked. The Switch shows isChecked as passed in, so it changes only after the
 * caller passes back the new value. If the callback ignores the value, the switch stays where it
 * was.
 */
@Composable
fun RouteSettingItemToggleContainer(
    isDarkTheme: Boolean,
    titleRes: Int,
    isChecked: Boolean,
    toggleAction: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .roundRippleClickable(bounded = true) {
                toggleAction(!isChecked)
            }
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            stringResource(titleRes),
            modifier = Modifier
                .weight(1f),
            color = if (isDarkTheme) NaviColors.navi_white else NaviColors.navi_bluegray950,
            fontSize = 16.toTextDp()
        )
        // The Boolean from onCheckedChange is not used. The new value is computed from isChecked,
        // the same way the row click computes it.
        Switch(
            checked = isChecked,
            colors = SwitchDefaults.colors(
                checkedThumbColor = DesignColorPalette.primary1,
                checkedTrackColor = DesignColorPalette.primary1,
                uncheckedThumbColor = NaviColors.navi_gray100,
                uncheckedTrackColor = NaviColors.navi_gray500
            ),
            onCheckedChange = {
                toggleAction(!isChecked)
            }
        )
    }
}


/**
 * enabled picks the dark palette for both rows; one flag governs both rows.
 */
@Composable
fun SoundSettingBottomSheetContent(
    state: DriveSettingsState.SettingsData.SoundSetting,
    enabled: Boolean = false,
    onClickDucking: (Boolean) -> Unit,
    onClickSoundMinimumMode: (Boolean) -> Unit
){
    // Two toggle rows with no scrolling. With the default enabled of false, both rows use the day
    // colors.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 24.dp, bottom = 24.dp),
    ) {
        RouteSettingItemToggleContainer(
            isDarkTheme = enabled,
            titleRes = StringResources.setting_sound_ducking,
            isChecked = state.ducking,
            toggleAction = onClickDucking
        )
        RouteSettingItemToggleContainer(
            isDarkTheme = enabled,
            titleRes = StringResources.setting_sound_simple_guide,
            isChecked = state.minimumMode,
            toggleAction = onClickSoundMinimumMode
        )
    }
}

/**
 * Reads the float held by this state, the same value that setStateFloat writes.
 */
private fun MutableState<Float>.getStateFloat(): Float{
    return value
}

/**
 * Writes the given float into this state. In Compose, that schedules recomposition of readers that
 * observe it.
 */
private fun MutableState<Float>.setStateFloat(data: Float){
    this.value = data
}
