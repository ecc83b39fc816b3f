package drive.view.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import drivemode.DisplayMode
import drivetheme.ThemeType
import navitheme.navi_14B
import navitheme.navi_bluegray950
import navitheme.navi_white
import resource.StringResources
import settings.DriveSettings
import textsize.toTextDp
import app.plugin.model.UserDriveTheme

/**
 * highlightFg picks the light text color for every label in the sheet. Clicks are only reported
 * through the callbacks, and state is never changed here.
 */
@Composable
fun RouteSettingBottomSheetContent(
    state: DriveSettings.State.RouteSetting,
    isHiddenTrafficAndHUDTab: Boolean,
    highlightFg: Boolean,
    isThemeListValid: Boolean,
    driveThemeType: ThemeType,
    onClickDriveTraffic: (Boolean) -> Unit,
    onClickCCTV: (Boolean) -> Unit,
    onClickAutoRotate: (Boolean) -> Unit,
    onClickDriveTheme: (ThemeType, UserDriveTheme.DriveStatus) -> Unit,
    onClickHUD: () -> Unit,
    onClickNightModeAuto: () -> Unit,
    onClickNightModeAlways: () -> Unit,
    onClickNightModeDisable: () -> Unit
) {
    // Scrolling keeps the night mode buttons reachable when the content is taller than the sheet.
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

        // The HUD button shares the traffic toggle's flag, so both are hidden or shown together.
        // The CCTV and auto-rotate toggles are always shown.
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

        // Only start padding is set, so the first theme lines up with the 20dp title inset while
        // later items scroll to the edge. An empty driveThemeSettings list leaves the row empty.
        LazyRow(contentPadding = PaddingValues(start = 20.dp)) {
            items(
                items = state.driveThemeSettings
            ) {
                ThemeItem(
                    it,
                    driveThemeType,
                    isThemeListValid,
                    highlightFg,
                    onClickDriveTheme
                )
            }
        }

        DriveSettingDashLine(highlightFg)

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

            // The first two buttons share this modifier so each has an 8dp gap after it. The last
            // button gets only the weight, so no gap is left before the Row's 20dp end padding.
            // With equal weights, the three buttons split the width left after the two gaps
            // evenly.
            val radiusModifier = Modifier.padding(end = 8.dp).weight(1f)

            // Each button's selected state compares state.nightMode with one DisplayMode, so at
            // most one of the three appears selected.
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
