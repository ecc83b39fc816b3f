/*
 * Holds an enabled and a disabled stroke and returns one by the enabled flag; either may be null,
 * meaning no border.
 */
package renbeza.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable

internal data class DefaultRenbezaButtonBorders(
    val border: BorderStroke?,
    val disabledBorder: BorderStroke?,
) : ButtonBorderFactory {
    @Composable
    override fun border(enabled: Boolean): BorderStroke? {
        return if (enabled) border else disabledBorder
    }
}
