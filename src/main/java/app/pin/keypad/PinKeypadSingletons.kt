/*
 * Holds one shared RowScope composable that shows the localized skip-password label in neutral3
 * body2 text, so any Row slot can reuse the same lambda.
 */
package app.pin.keypad

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources2.StringIds
import unnamed.ThemeTokens
import androidx.compose.material.Text

internal object PinKeypadSingletons {
    val skipTitle: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringIds.enter_pin_skip_password_title),
            color = ThemeTokens.colors.neutral3,
            style = ThemeTokens.typography.body2
        )
    }
}
