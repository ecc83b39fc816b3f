/*
 * Row-scoped composable showing the fixed label PrimaryOutlined; its RowScope receiver limits it
 * to row content.
 */
package renbeza.button

import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope

@Composable
fun RowScope.PrimaryOutlinedTextContent() {
    Text("PrimaryOutlined")
}
