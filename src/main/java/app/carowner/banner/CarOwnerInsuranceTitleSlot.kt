/*
 * Shows the fixed label "내 자동차보험" (my car insurance) as a single Text inside a Row.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular
import app.toast.updateSizeToDp
import androidx.compose.material.Text

/**
 * It extends RowScope, so it can only be invoked from a Row's content, and it takes no parameters.
 */
internal val CarOwnerInsuranceTitleSlot:

@Composable

RowScope.() -> Unit = {
    // 텍스트 "내 자동차보험"
    Text(
        text = "내 자동차보험",
        style = body2Regular.updateSizeToDp(),
        color = DesignColorPalette.neutral2
    )
}
