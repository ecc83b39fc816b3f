package renbeza.button

import androidx.compose.runtime.Composable
import l2.Text
import x1.k0_2

/**
 * Member extension, so it is callable only inside with(ToggleH48Label) with a k0_2 receiver.
 */
object ToggleH48Label {
    @Composable
    operator fun k0_2.invoke() {
        Text("toggle")
    }
}
