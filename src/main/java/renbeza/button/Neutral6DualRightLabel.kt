package renbeza.button

import androidx.compose.runtime.Composable
import l2.Text
import x1.k0_2

/**
 * Same text as the other "right" labels; the k0_2 receiver only limits where it is callable.
 */
object Neutral6DualRightLabel {
    @Composable
    operator fun k0_2.invoke() {
        Text("right")
    }
}
