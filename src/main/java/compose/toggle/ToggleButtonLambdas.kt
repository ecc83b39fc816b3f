/*
 * Holds composable lambdas as ready values: two row contents that each show one text label, and a
 * column that shows two toggle buttons, each with its own label lambda and its own remembered
 * checked flag.
 */
package compose.toggle

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

object ToggleButtonLambdas {
    internal val lambda1: @Composable RowScope.() -> Unit = {
        Text("round")
    }

    internal val lambda2: @Composable RowScope.() -> Unit = {
        Text("toggle")
    }

    // Shows both toggle buttons, each keeping its own toggled state.
    internal val lambda3: @Composable () -> Unit = {
        var roundChecked by remember { mutableStateOf(false) }
        var toggleChecked by remember { mutableStateOf(false) }

        Column {
            // The setter lambda is remembered, so the same instance is passed on every
            // recomposition; it writes the flag that checked reads back.
            RenbezaRoundToggleH40Button(
                remember { { value: Boolean -> roundChecked = value } },
                checked = roundChecked,
                content = lambda1
            )
            RenbezaToggleH48Button(
                remember { { value: Boolean -> toggleChecked = value } },
                checked = toggleChecked,
                content = lambda2
            )
        }
    }
}
