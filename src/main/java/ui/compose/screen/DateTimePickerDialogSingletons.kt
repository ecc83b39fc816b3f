package ui.compose.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * lambda2 fades 24dp from opaque white to about 70% white (alpha 0xB3 = 179/255), and lambda3
 * mirrors it. lambda1 draws nothing.
 */
object DateTimePickerDialogSingletons {
    // Start lambda 1 of 3
    internal val lambda1: @Composable () -> Unit = {
    }
    // End lambda 1 of 3

    // Start lambda 2 of 3
    internal val lambda2: @Composable () -> Unit = {
        FadingEdge(
            height = 24.dp,
            startColor = Color(0xFFFFFFFF),
            endColor = Color(0xB3FFFFFF)
        )
    }
    // End lambda 2 of 3

    // Start lambda 3 of 3
    internal val lambda3: @Composable () -> Unit = {
        FadingEdge(
            height = 24.dp,
            startColor = Color(0xB3FFFFFF),
            endColor = Color(0xFFFFFFFF)
        )
    }
    // End lambda 3 of 3
}
