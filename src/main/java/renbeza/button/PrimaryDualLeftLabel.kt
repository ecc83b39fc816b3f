package renbeza.button

import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope

/**
 * Callable only with a RowScope receiver in scope, and the text never changes.
 */
object PrimaryDualLeftLabel {
    @Composable
    operator fun RowScope.invoke() {
        Text("left")
    }
}
