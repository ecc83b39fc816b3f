package renbeza.button

import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope

/**
 * The label text is a fixed literal, and the RowScope receiver is never read.
 */
object Primary2H24Label {
    @Composable
    operator fun RowScope.invoke() {
        Text("Primary2")
    }
}
