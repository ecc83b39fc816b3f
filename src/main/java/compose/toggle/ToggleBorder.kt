package compose.toggle

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable

/** Represents the border used inside a toggle button. */
interface ToggleBorder {
    /**
     * Represents the border used inside a button based on [toggled] state.
     *
     * @param toggled whether the button is checked
     */
    @Composable
    fun border(toggled: Boolean): BorderStroke
}
