/*
 * Shows the fixed text Ghost as composable content; it can only be invoked where a RowScope
 * receiver is in scope.
 */
package renbeza.button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object GhostLabelLambda {
    @Composable
    operator fun RowScope.invoke() {
        Text("Ghost")
    }
}
