/*
 * Shows the fixed text Primary as composable content, invocable only inside a RowScope receiver.
 */
package renbeza.button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object PrimaryLabelLambda {
    @Composable
    operator fun RowScope.invoke() {
        Text("Primary")
    }
}
