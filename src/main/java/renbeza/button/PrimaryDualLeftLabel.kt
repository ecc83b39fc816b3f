package renbeza.button

import androidx.compose.runtime.Composable
import l2.Text
import x1.k0_2

/**
 * Callable only with a k0_2 receiver in scope, and the text never changes.
 */
object PrimaryDualLeftLabel {
    @Composable
    operator fun k0_2.invoke() {
        Text("left")
    }
}
