/*
 * Draws a row of dotCount circles, 16dp apart, filling one circle for each entry the caller has
 * supplied.
 */
package app.pin.keypad

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.ThemeTokens

@Composable
internal fun PinDots(
    modifier: Modifier = Modifier,
    dotCount: Int = 0,
    filled: List<String> = emptyList(),
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // A dot is filled when filled has an element at its index, so with dotCount 4 and a list
        // of three entries, dots 0 to 2 fill, dot 3 stays empty, and entries beyond dotCount are
        // never shown.
        repeat(dotCount) { index ->
            Dot(
                modifier = Modifier.size(14.dp),
                filled = filled.getOrNull(index) != null,
            )
        }
    }
}

@Composable
private fun Dot(
    modifier: Modifier = Modifier,
    filled: Boolean = false,
) {
    // drawCircle with no radius uses half the Canvas's smaller side, so each dot fills its 14dp
    // box.
    val color = if (filled) ThemeTokens.colors.neutral1 else ThemeTokens.colors.neutral6
    Canvas(modifier = modifier) {
        drawCircle(color)
    }
}
