/*
 * Holds a fixed pair of border strokes and picks the toggled stroke when the button is on, the
 * plain stroke otherwise.
 */
package compose.toggle

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable

internal data class DefaultRenbezaToggleButtonBorders(
    val border: BorderStroke,
    val toggledBorder: BorderStroke,
) : ToggleBorder {

    @Composable
    override fun border(toggled: Boolean): BorderStroke {
        return if (toggled) {
            toggledBorder
        } else {
            border
        }
    }
}
