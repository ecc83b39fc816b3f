/*
 * Shows the fixed text Outlined as composable content; the operator extension needs a RowScope
 * receiver to be called.
 */
package renbeza.button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object OutlinedButtonLabelLambda {
    @Composable
    operator fun RowScope.invoke() {
        Text("Outlined")
    }
}
