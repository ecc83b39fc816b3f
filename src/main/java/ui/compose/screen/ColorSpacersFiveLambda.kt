/*
 * Emits five rounds of three fixed-size colored spacers, fifteen in all, with no state or input;
 * FlowRowStartLambda shows them through FlowRowSingletons.lambda11.
 */
package ui.compose.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal val ColorSpacersFiveLambda: @Composable () -> Unit = {
    for (i in 0..4) {
        // The 500dp blue block is much wider than the other two, so one round spans 500+10+20 =
        // 530dp before any spacing.
        Spacer(
            modifier = Modifier.width(500.dp).height(60.dp).background(Color.Blue)
        )
        Spacer(
            modifier = Modifier.width(10.dp).height(90.dp).background(Color.Green)
        )
        Spacer(
            modifier = Modifier.width(20.dp).height(100.dp).background(Color.Cyan)
        )
    }
}
