package compose.toggle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

/** Represents the background and content colors used for the toggle states of buttons. */
interface ToggleButtonColors {
    /**
     * Represents the background color of the button, depending on its checked state.
     *
     * @param toggled whether the button is toggled
     */
    @Composable
    fun backgroundColor(toggled: Boolean): State<Color>

    /**
     * Represents the content color of the button, depending on its checked state.
     *
     * @param toggled whether the button is toggled
     */
    @Composable
    fun contentColor(toggled: Boolean): State<Color>
}
