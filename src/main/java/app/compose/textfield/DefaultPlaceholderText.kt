/*
 * Draws a fixed placeholder label, which lambda1 wraps as slot content.
 */
package app.compose.textfield

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun DefaultPlaceholderText() {
    Text("Default_Placeholder")
}
