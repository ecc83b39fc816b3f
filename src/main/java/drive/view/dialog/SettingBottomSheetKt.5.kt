package drive.view.dialog

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.bottomsheet.RedDot
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular
import app.drive.theme.NaviColors
import app.toast.updateSizeToDp
import compose.extension.noRippleSingleClickable
import drive.viewmodel.DrawableIds

/**
 * One tile of the drive theme picker: a 40dp icon with an optional selection overlay, then the
 * title and an optional red dot.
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
    // The fixed 60x92dp size keeps every tile the same size, and the end padding spaces
    // neighbouring tiles apart.
    Column(
        modifier = Modifier
            .padding(top = 8.dp, end = 20.dp)
            .width(60.dp)
            .height(92.dp)
            .noRippleSingleClickable(interval = 0L, onClick = { onClickDriveTheme() }),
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
            if (selected) {
                // Drawn after the icon so the Box stacks it on top. The same 40dp size and
                // FillBounds keep the overlay exactly over the icon.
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
            Text(
                text = stringResource(id = titleRes),
                color = if (night) {
                    if (selected) NaviColors.D_Navi_primary300
                    else DesignColorPalette.primary2
                } else {
                    if (selected) NaviColors.navi_cool
                    else NaviColors.navi_bluegray950
                },
                style = updateSizeToDp(body2Regular).copy(fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal)
            )
            // The dot sits right after the title text in the same row.
            if (redDot) {
                RedDot(2.dp)
            }
        }
    }
}
