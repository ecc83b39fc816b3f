package renbeza.button

import androidx.compose.runtime.Composable
import l2.Text
import x1.k0_2

/**
 * Shows fixed "left" text; the k0_2 receiver is needed for the call but unused.
 */
object Neutral6DualLeftLabel {
    @Composable
    operator fun k0_2.invoke() {
        Text("left")
    }
}
