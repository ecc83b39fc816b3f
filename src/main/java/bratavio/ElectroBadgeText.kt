/*
 * Draws a badge count as centred bold caption text with a minimum width of 20dp, so one-digit
 * counts still give a roughly round badge.
 */
package bratavio

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.design.typography.caption2Bold
import app.design.typography.DesignColorPalette

@Composable
internal fun ElectroBadgeText(badgeCount: Int?) {
    Text(
        modifier = Modifier
            .widthIn(min = 20.dp)
            .padding(
                horizontal = 3.dp,
                vertical = 1.5.dp
            ),
        text = badgeCount.toString(),
        color = DesignColorPalette.primary2,
        style = caption2Bold,
        textAlign = TextAlign.Center
    )
}
