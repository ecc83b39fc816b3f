package renbeza.button

import androidx.compose.runtime.Composable
import l2.Text
import x1.RowScope

/**
 * Fixed label for button content; needs a RowScope receiver, so call it inside a row-scoped
 * content slot.
 */
@Composable
fun RowScope.OutlinedTextContent() {
    Text("Outlined")
}
