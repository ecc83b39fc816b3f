package renbeza.button

import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope

/**
 * Same text as the other "right" labels; the RowScope receiver only limits where it is callable.
 */
object Neutral6DualRightLabel {
    @Composable
    operator fun RowScope.invoke() {
        Text("right")
    }
}
