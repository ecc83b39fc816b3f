package renbeza.button

import androidx.compose.runtime.Composable
import l2.Text
import x1.k0_2

/**
 * Shows the same fixed "toggle" text as ToggleH48Label and reads nothing from k0_2.
 */
object RoundToggleH40Label {
    @Composable
    operator fun k0_2.invoke() {
        Text("toggle")
    }
}
