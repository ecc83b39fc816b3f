package renbeza.button

import androidx.compose.runtime.Composable
import l2.Text
import x1.k0_2

/**
 * Shows fixed "right" text; the receiver is needed for the call but unused.
 */
object PrimaryDualRightLabel {
    @Composable
    operator fun k0_2.invoke() {
        Text("right")
    }
}
