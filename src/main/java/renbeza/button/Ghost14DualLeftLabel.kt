package renbeza.button

import androidx.compose.runtime.Composable
import l2.Text
import x1.k0_2

/**
 * Callable only where a k0_2 receiver and this object are both in scope.
 */
object Ghost14DualLeftLabel {
    @Composable
    operator fun k0_2.invoke() {
        Text("left")
    }
}
