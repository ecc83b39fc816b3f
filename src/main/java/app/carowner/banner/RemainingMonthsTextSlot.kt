/*
 * Shows "0개월 남음" (0 months left) in title2Bold with the color neutral4, as a Text inside a Row.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.design.typography.DesignColorPalette
import app.design.typography.title2Bold
import app.toast.updateSizeToDp
import androidx.compose.material.Text

/**
 * The month count is part of the string literal rather than a parameter, so the label always reads
 * 0 months.
 */
internal val RemainingMonthsTextSlot:

@Composable

RowScope.() -> Unit = {
    Text(
        text = "0개월 남음",
        style = title2Bold.updateSizeToDp(),
        color = DesignColorPalette.neutral4
    )
}
