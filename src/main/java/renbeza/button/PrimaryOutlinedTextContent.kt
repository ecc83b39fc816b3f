package renbeza.button

import androidx.compose.runtime.Composable
import l2.Text
import x1.RowScope

/**
 * Fixed label for button content; needs a RowScope receiver to be called.
 */
@Composable
fun RowScope.PrimaryOutlinedTextContent() {
    Text("PrimaryOutlined")
}
