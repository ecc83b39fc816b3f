/*
 * Shows the fixed text Primary2Outlined as composable content; it is callable only with a RowScope
 * receiver.
 */
package renbeza.button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object Primary2OutlinedLabelLambda {
    @Composable
    operator fun RowScope.invoke() {
        Text("Primary2Outlined")
    }
}
