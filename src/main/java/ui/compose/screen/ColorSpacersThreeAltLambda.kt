/*
 * Emits three rounds of blue, green and cyan spacers, nine in all, sized like
 * ColorSpacersThreeLambda; FlowRowCenterBoxLambda shows them through FlowRowSingletons.lambda7.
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

internal val ColorSpacersThreeAltLambda: @Composable () -> Unit = {
    for (i in 0..2) {
        // Three rounds at 30+10+20 = 60dp give 180dp of spacer width, with the tallest spacer at
        // 100dp.
        Spacer(
            modifier = Modifier.width(30.dp).height(60.dp).background(Color.Blue)
        )
        Spacer(
            modifier = Modifier.width(10.dp).height(90.dp).background(Color.Green)
        )
        Spacer(
            modifier = Modifier.width(20.dp).height(100.dp).background(Color.Cyan)
        )
    }
}
