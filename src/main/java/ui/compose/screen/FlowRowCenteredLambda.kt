/*
 * Lays the thirty spacers wrapped by FlowRowSingletons.lambda9 in a full-width FlowRow with 10dp
 * spacing, aligned to start horizontally and top vertically.
 */
package ui.compose.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val FlowRowCenteredLambda: @Composable () -> Unit = {

    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalSpacing = 10.dp,
        verticalSpacing = 10.dp,
        horizontalAlign = HorizontalAlign.START,
        verticalAlign = VerticalAlign.TOP,
        content = FlowRowSingletons.lambda9
    )
}
