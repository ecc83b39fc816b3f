package renbeza.button

import androidx.compose.runtime.Composable
import l2.Text
import x1.k0_2

/**
 * Shows constant "right" text regardless of the k0_2 receiver it is called on.
 */
object Ghost14DualRightLabel {
    @Composable
    operator fun k0_2.invoke() {
        Text("right")
    }
}
