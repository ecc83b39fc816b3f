/*
 * Draws a 56dp-tall, rounded, tinted row that acts as a single tap target: a red warning icon, the
 * payment_method_manage_pin_reset_guide text and a right arrow, with every tap on the row passed
 * to onPinLockedGuideClick through throttledClickable.
 */
package paymentmethod.section

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.DrawableIds
import app.resources2.StringIds
import core.compose.throttledClickable
import unnamed.ThemeTokens

@Composable
internal fun PinLockedGuideSection(
    onPinLockedGuideClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Order matters here: clip comes before background so the fill gets rounded corners, and the
    // click modifier comes before padding so the 16dp side insets are also tappable.
    Row(
        modifier = modifier
            .height(56.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(ThemeTokens.colors.primary5_1)
            .throttledClickable { onPinLockedGuideClick() }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null description makes accessibility services skip both icons, so the text alone
        // carries the meaning.
        Image(
            painter = painterResource(DrawableIds.ic_24_warning_red),
            contentDescription = null,
        )
        Spacer(Modifier.width(8.dp))
        // weight(1f) gives the text all width left after the icons and the two 8dp spacers, which
        // keeps the arrow at the end edge.
        Text(
            text = stringResource(StringIds.payment_method_manage_pin_reset_guide),
            modifier = Modifier.weight(1f),
            color = ThemeTokens.colors.neutral1,
            style = ThemeTokens.typography.body2,
        )
        Spacer(Modifier.width(8.dp))
        Image(
            painter = painterResource(DrawableIds.ic_16_arrow_right),
            contentDescription = null,
        )
    }
}
