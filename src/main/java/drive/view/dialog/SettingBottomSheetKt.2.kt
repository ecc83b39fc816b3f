package drive.view.dialog

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.Primary1
import app.design.typography.Primary2
import app.design.typography.body1Regular
import app.drive.theme.NaviColors
import app.toast.roundRippleClickable
import app.toast.toTextDp

// Thin horizontal divider whose color follows the night mode.
@Composable
fun DriveSettingDashLine(
    isNightMode: Boolean
) {
    // Order matters: the top padding comes before the 1dp height, giving a 12dp gap above a 1dp
    // line. The horizontal padding comes before the background, so the color stops 20dp short of
    // each edge.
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
 * Selection overrides night mode: a selected button always uses Primary1 for fill and border,
 * whatever the mode.
 */
@Composable
fun DriveSettingNightModeButton(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    isNightMode: Boolean,
    @StringRes stringRes: Int,
    onClick: () -> Unit
) {
    // When selected, the border matches the fill, so no separate outline shows.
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
            // The 13dp vertical padding sets the button height. The text is white whenever the
            // button is selected or night mode is on.
            Text(
                text = stringResource(id = stringRes),
                modifier = Modifier
                    .padding(vertical = 13.dp),
                color = if (isSelected) NaviColors.navi_white else if (isNightMode) NaviColors.navi_white else NaviColors.navi_bluegray950,
                fontSize = toTextDp(16),
                style = body1Regular
            )
        }
    }
}
