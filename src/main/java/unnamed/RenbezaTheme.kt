/*
 * Wraps content in MaterialTheme and supplies, through composition locals, the app palette,
 * text-selection colors and a false value for minimum touch-target enforcement. The dark palette
 * is used only when darkTheme is true and the system is also in dark mode. Otherwise lightColors
 * is provided, even on a dark system.
 */
package unnamed

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.material.LocalMinimumTouchTargetEnforcement
import androidx.compose.material.MaterialTheme

@Composable
fun RenbezaTheme(darkTheme: Boolean = false, content: @Composable () -> Unit) {
    MaterialTheme {
        CompositionLocalProvider(
                localRenbezaColors provides (if (darkTheme && isSystemInDarkTheme()) darkColors else lightColors),
                LocalTextSelectionColors provides TextSelectionColors(
                        ThemeTokens.colors.primary1,
                        ThemeTokens.colors.primary1.copy(alpha = 0.4f)
                ),
                LocalMinimumTouchTargetEnforcement provides false,
        ) {
            content()
        }
    }
}
