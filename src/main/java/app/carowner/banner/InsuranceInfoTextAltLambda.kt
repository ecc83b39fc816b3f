/*
 * Shows a fixed insurance heading inside a Row, in neutral2 with body2Regular run through
 * updateSizeToDp before use.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular
import androidx.compose.material.Text
import app.toast.updateSizeToDp

internal val InsuranceInfoTextAltLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "내 자동차보험",
        color = DesignColorPalette.neutral2,
        style = body2Regular.updateSizeToDp(),
    )
}
