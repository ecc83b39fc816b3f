/*
 * Draws the fixed prefix label, which lambda13 wraps as slot content.
 */
package app.compose.textfield

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun PrefixTextContent() {
    Text(
        text = "prefix :"
    )
}
