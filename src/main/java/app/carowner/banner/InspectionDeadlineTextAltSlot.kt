/*
 * Shows the fixed label "자동차검사 만료" (car inspection expiry) as neutral2 body text inside a Row.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular
import app.toast.updateSizeToDp
import androidx.compose.material.Text

/**
 * It takes no inputs, so every call renders the same content, and the enclosing Row decides its
 * placement.
 */
internal val InspectionDeadlineTextAltSlot:

@Composable

RowScope.() -> Unit = {
    Text(
        text = "자동차검사 만료",
        style = body2Regular.updateSizeToDp(),
        color = DesignColorPalette.neutral2
    )
}
