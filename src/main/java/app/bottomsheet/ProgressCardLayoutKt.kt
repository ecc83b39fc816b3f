/*
 * Draws a rounded, clickable card row whose background carries a translucent white bar covering a
 * progress fraction from the left. The highlighted flag picks the lighter of two backgrounds, and
 * the bar is painted after the caller's Row content, so it tints that content too.
 */
package app.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.drive.theme.NaviColors

@Composable
fun ProgressCardLayout(
    modifier: Modifier,
    highlighted: Boolean,
    progress : () -> Float = { 0f },
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    val backgroundColor = if (highlighted) {
        NaviColors.navi_bluegray600
    } else {
        NaviColors.navi_bluegray900
    }

    // Translucent white overlay covering the completed fraction of the card
    val progressColor = Color(0x29FFFFFF)
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(backgroundColor)
            .drawWithContent {
                drawContent()

                // The modifier is placed before padding, so the bar spans the full card inside the
                // clipped corners; progress() is read here at draw time, e.g. 0.5 on a 300px card
                // fills 150px.
                drawRect(
                    size = size.copy(width = size.width * progress()),
                    color = progressColor
                )
            }
            .clickable(onClick = onClick)
            .padding(start = 16.dp, top = 12.dp, end = 12.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        content()
    }
}
