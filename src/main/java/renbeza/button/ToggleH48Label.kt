package renbeza.button

import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope

/**
 * Member extension, so it is callable only inside with(ToggleH48Label) with a RowScope receiver.
 */
object ToggleH48Label {
    @Composable
    operator fun RowScope.invoke() {
        Text("toggle")
    }
}
