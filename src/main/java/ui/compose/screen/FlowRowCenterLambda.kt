/*
 * Lays the nine spacers wrapped by FlowRowSingletons.lambda5 in a full-width FlowRow with 10dp
 * spacing, centered horizontally; vertical alignment keeps FlowRow's default.
 */
package ui.compose.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val FlowRowCenterLambda: @Composable () -> Unit = {

    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalSpacing = 10.dp,
        verticalSpacing = 10.dp,
        horizontalAlign = HorizontalAlign.CENTER,
        content = FlowRowSingletons.lambda5
    )
}
