/*
 * Lays the nine spacers wrapped by FlowRowSingletons.lambda7 in a full-width FlowRow with 10dp
 * spacing both ways, centered both horizontally and vertically.
 */
package ui.compose.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val FlowRowCenterBoxLambda: @Composable () -> Unit = {
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalSpacing = 10.dp,
        verticalSpacing = 10.dp,
        horizontalAlign = HorizontalAlign.CENTER,
        verticalAlign = VerticalAlign.CENTER,
        content = FlowRowSingletons.lambda7
    )
}
