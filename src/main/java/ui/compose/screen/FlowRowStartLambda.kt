/*
 * Lays the fifteen spacers wrapped by FlowRowSingletons.lambda11, including 500dp blue blocks, in
 * a full-width FlowRow with 10dp spacing, aligned start and top.
 */
package ui.compose.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val FlowRowStartLambda: @Composable () -> Unit = {

    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalSpacing = 10.dp,
        verticalSpacing = 10.dp,
        horizontalAlign = HorizontalAlign.START,
        verticalAlign = VerticalAlign.TOP,
        content = FlowRowSingletons.lambda11
    )
}
