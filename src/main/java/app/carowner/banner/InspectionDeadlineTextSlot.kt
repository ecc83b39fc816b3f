/*
 * Shows the label "자동차검사 만료" (car inspection expiry) as a Text inside a Row.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular
import app.toast.updateSizeToDp
import androidx.compose.material.Text

/**
 * Its text, style and color match those of InspectionDeadlineTextAltSlot and
 * InspectionExpiryTextSlot.
 */
internal val InspectionDeadlineTextSlot:

@Composable

RowScope.() -> Unit = {
    Text(
        text = "자동차검사 만료",
        style = body2Regular.updateSizeToDp(),
        color = DesignColorPalette.neutral2
    )
}
