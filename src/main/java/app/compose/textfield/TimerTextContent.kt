/*
 * Draws the fixed "01:00" timer label in the theme's primary1 color.
 */
package app.compose.textfield

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import unnamed.ThemeTokens

@Composable
fun TimerTextContent() {
    Text(
        text = "01:00",
        color = ThemeTokens.colors.primary1,
    )
}
