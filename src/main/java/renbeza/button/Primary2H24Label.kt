package renbeza.button

import androidx.compose.runtime.Composable
import l2.Text
import x1.k0_2

/**
 * The label text is a fixed literal, and the k0_2 receiver is never read.
 */
object Primary2H24Label {
    @Composable
    operator fun k0_2.invoke() {
        Text("Primary2")
    }
}
