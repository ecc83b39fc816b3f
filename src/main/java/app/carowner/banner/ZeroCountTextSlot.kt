/*
 * Renders a fixed zero-count value in the bold title2 style, tinted neutral4. The count is a
 * string literal, so this slot never shows any other number.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.design.typography.DesignColorPalette
import app.design.typography.title2Bold
import app.toast.updateSizeToDp
import androidx.compose.material.Text

internal val ZeroCountTextSlot: @Composable RowScope.() -> Unit = {
    Text(
        "0개",
        style = title2Bold.updateSizeToDp(),
        color = DesignColorPalette.neutral4,
    )
}
