/*
 * Shows the fixed text PrimaryOutlined as composable content; it is callable only with a RowScope
 * receiver in scope.
 */
package renbeza.button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object PrimaryOutlinedButtonLabelLambda {
    @Composable
    operator fun RowScope.invoke() {
        Text("PrimaryOutlined")
    }
}
