/*
 * Row-scoped composable slot that shows a fixed Korean label meaning "0 months remaining", styled
 * as bold title text in the palette's neutral4 colour.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.design.typography.DesignColorPalette
import app.design.typography.title2Bold
import app.toast.updateSizeToDp

internal val MonthsRemainingSlot: @Composable RowScope.() -> Unit = {
    Text(
        text = "0개월 남음",
        style = title2Bold.updateSizeToDp(),
        color = DesignColorPalette.neutral4
    )
}
