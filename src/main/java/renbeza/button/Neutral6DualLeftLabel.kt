package renbeza.button

import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope

/**
 * Shows fixed "left" text; the RowScope receiver is needed for the call but unused.
 */
object Neutral6DualLeftLabel {
    @Composable
    operator fun RowScope.invoke() {
        Text("left")
    }
}
