/*
 * Row-scoped composable showing the fixed text Outlined, callable only inside a RowScope.
 */
package renbeza.button

import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope

@Composable
fun RowScope.OutlinedTextContent() {
    Text("Outlined")
}
