/*
 * Draws fixed "right" text; the RowScope receiver limits callers but is never read.
 */
package renbeza.button

import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope

object PrimaryDualRightLabel {
    @Composable
    operator fun RowScope.invoke() {
        Text("right")
    }
}
