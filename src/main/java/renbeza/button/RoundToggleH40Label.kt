package renbeza.button

import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope

/**
 * Shows the same fixed "toggle" text as ToggleH48Label and reads nothing from RowScope.
 */
object RoundToggleH40Label {
    @Composable
    operator fun RowScope.invoke() {
        Text("toggle")
    }
}
