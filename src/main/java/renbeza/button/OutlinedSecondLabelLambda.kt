/*
 * Shows the fixed text Outlined as composable content; it is callable only with a RowScope
 * receiver in scope.
 */
package renbeza.button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object OutlinedSecondLabelLambda {
    @Composable
    operator fun RowScope.invoke() {
        Text("Outlined")
    }
}
