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

/**
 * One icon-over-label slot in the setting sheet. Without an icon it renders only a blank 56dp
 * square, which takes no clicks, so neighbouring slots stay aligned.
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
        // The fixed 56dp height holds the 32dp icon, the 4dp gap and one label line.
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
                // The dot sits right of the label and is aligned to its top.
                if (showRedDot) {
                    RedDot(2.dp)
                }
            }
        }
    } else {
        // Matches the 56dp height of the icon branch so the row keeps its height when a slot is
        // empty.
        Spacer(Modifier.size(56.dp))
    }
}

/**
 * Bordered flat button whose caller sets size through the modifier.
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
            // The 13dp vertical padding, not a fixed height, sets the button's height around the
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
