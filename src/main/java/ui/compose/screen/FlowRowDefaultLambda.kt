/*
 * Lays the thirty spacers wrapped by FlowRowSingletons.lambda1 in a full-width FlowRow with 10dp
 * spacing, passing no alignment so FlowRow's defaults apply.
 */
package ui.compose.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val FlowRowDefaultLambda: @Composable () -> Unit = {
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalSpacing = 10.dp,
        verticalSpacing = 10.dp,
        content = FlowRowSingletons.lambda1
    )
}
