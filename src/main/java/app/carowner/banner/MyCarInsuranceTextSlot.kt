/*
 * Provides a one-line heading slot for car insurance in the body2Regular style, tinted neutral2.
 * It emits a single Text, so the enclosing Row only positions it.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular
import app.toast.updateSizeToDp
import androidx.compose.material.Text

internal val MyCarInsuranceTextSlot: @Composable RowScope.() -> Unit = {
    Text(
        "내 자동차보험",
        style = body2Regular.updateSizeToDp(),
        color = DesignColorPalette.neutral2,
    )
}
