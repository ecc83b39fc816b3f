/*
 * Shows the fixed text "Business" as content inside a row scope.
 */
package renbeza.button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.material.Text

@Composable
fun RowScope.BusinessLabel() {
    Text("Business")
}
