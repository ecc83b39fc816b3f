/*
 * Lays out a PIN entry screen as a centered column: optional top content, a title, optional middle
 * content, a row of PIN dots, then optional bottom content. Each optional slot brings its own
 * spacer, so a null slot leaves no gap behind.
 */
package app.pin.keypad

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.ThemeTokens
import androidx.compose.material.Text

@Composable
internal fun PinContent(
    modifier: Modifier = Modifier,
    topContent: @Composable (() -> Unit)? = null,
    title: String = "",
    middleContent: @Composable (() -> Unit)? = null,
    filled: List<String> = emptyList(),
    dotCount: Int = 4,
    bottomContent: @Composable (() -> Unit)? = null,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The 12dp gap sits below the top slot, so the title moves up to the top edge of the
        // column when topContent is null.
        if (topContent != null) {
            topContent()
            Spacer(modifier = Modifier.height(12.dp))
        }
        Text(
            text = title,
            color = ThemeTokens.colors.neutral1,
            fontSize = 20.sp,
            textAlign = TextAlign.Center,
            style = ThemeTokens.typography.title2
        )
        // Here the spacer comes before the slot, so the 4dp gap only separates the title from the
        // middle content.
        if (middleContent != null) {
            Spacer(modifier = Modifier.height(4.dp))
            middleContent()
        }
        Spacer(modifier = Modifier.height(24.dp))
        // Drawn whether or not any slot is set; with dotCount 4 and two entries in filled, the
        // first two dots show as filled.
        PinDots(
            modifier = Modifier.height(14.dp),
            dotCount = dotCount,
            filled = filled,
        )
        if (bottomContent != null) {
            Spacer(modifier = Modifier.height(24.dp))
            bottomContent()
        }
    }
}
