/*
 * Shows the fixed text Outlined, the same text as OutlinedButtonLabelLambda, inside a RowScope.
 */
package renbeza.button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object OutlinedLabelLambda {
    @Composable
    operator fun RowScope.invoke() {
        Text("Outlined")
    }
}
