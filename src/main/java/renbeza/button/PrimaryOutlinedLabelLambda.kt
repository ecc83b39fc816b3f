/*
 * Shows the fixed text PrimaryOutlined, the same text as PrimaryOutlinedButtonLabelLambda, inside
 * a RowScope receiver.
 */
package renbeza.button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object PrimaryOutlinedLabelLambda {
    @Composable
    operator fun RowScope.invoke() {
        Text("PrimaryOutlined")
    }
}
