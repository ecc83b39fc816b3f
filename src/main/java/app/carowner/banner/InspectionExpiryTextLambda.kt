/*
 * Shows a fixed inspection-expiry label inside a Row, in neutral2 with body2Regular run through
 * updateSizeToDp before use.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular
import androidx.compose.material.Text
import app.toast.updateSizeToDp

internal val InspectionExpiryTextLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "자동차검사 만료",
        color = DesignColorPalette.neutral2,
        style = body2Regular.updateSizeToDp(),
    )
}
