/*
 * Shows the label "내 자동차보험" (my car insurance) as neutral2 body text within a Row.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular
import app.toast.updateSizeToDp
import androidx.compose.material.Text

/**
 * Its text, style and color match those of CarOwnerInsuranceTitleSlot.
 */
internal val InsuranceTitleTextSlot:

@Composable

RowScope.() -> Unit = {
    Text(
        text = "내 자동차보험",
        style = body2Regular.updateSizeToDp(),
        color = DesignColorPalette.neutral2
    )
}
