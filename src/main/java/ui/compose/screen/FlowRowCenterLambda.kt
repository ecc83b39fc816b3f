package ui.compose.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Centers lambda5's nine Spacers horizontally. Vertical alignment stays at FlowRow's default.
 */
internal val FlowRowCenterLambda: @Composable () -> Unit = {

    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = 10.dp,
        verticalArrangement = 10.dp,
        horizontalAlignment = HorizontalAlignment.CENTER,
        content = FlowRowSingletons.lambda5
    )
}
