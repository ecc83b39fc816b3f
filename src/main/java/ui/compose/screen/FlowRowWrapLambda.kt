/*
 * Lays the thirty spacers wrapped by FlowRowSingletons.lambda3 in a full-width FlowRow with 10dp
 * spacing and singleLine set to true, other options left default.
 */
package ui.compose.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val FlowRowWrapLambda: @Composable () -> Unit = {
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalSpacing = 10.dp,
        verticalSpacing = 10.dp,
        singleLine = true,
        content = FlowRowSingletons.lambda3
    )
}
