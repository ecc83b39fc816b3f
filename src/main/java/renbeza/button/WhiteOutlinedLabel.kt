/*
 * Shows the fixed text "WhiteOutlined" as content inside a row scope.
 */
package renbeza.button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.material.Text

@Composable
fun RowScope.WhiteOutlinedLabel() {
    Text("WhiteOutlined")
}
