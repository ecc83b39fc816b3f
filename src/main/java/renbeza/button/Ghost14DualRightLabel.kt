package renbeza.button

import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope

/**
 * Shows constant "right" text regardless of the RowScope receiver it is called on.
 */
object Ghost14DualRightLabel {
    @Composable
    operator fun RowScope.invoke() {
        Text("right")
    }
}
