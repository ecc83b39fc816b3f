package drive.view.dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.drive.theme.NaviColors
import app.design.typography.DesignColorPalette
import app.toast.roundRippleClickable
import app.toast.toTextDp
import drive.viewmodel.StringResources

/**
 * Title row with a trailing pill. It holds no on/off state, only the click callback.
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
            .roundRippleClickable(rippleBounded = true) {
                onClick()
            }
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f takes the remaining width and pushes the trailing control to the right edge.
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
            // This label has its own click handler that calls the same onClick as the row, so a
            // tap on the pill or on the row runs the same action.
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
            .roundRippleClickable(rippleBounded = true) {
                // A tap anywhere on the row flips the current value, so the whole 56dp row works
                // as the toggle, not just the switch.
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
        // The switch keeps no state of its own. It ignores the value passed to its callback and
        // sends !isChecked, the same value a row tap sends. The caller must pass the result back
        // through isChecked, or the switch stays where it was.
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
