package renbeza.button

import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope

/**
 * Callable only where a RowScope receiver and this object are both in scope.
 */
object Ghost14DualLeftLabel {
    @Composable
    operator fun RowScope.invoke() {
        Text("left")
    }
}
