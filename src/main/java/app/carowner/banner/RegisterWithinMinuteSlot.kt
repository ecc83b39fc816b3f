/*
 * Shows a short caption in caption1Regular, tinted neutral2, limited to one line. If the row gives
 * it less width than the text needs, the end is cut with an ellipsis instead of wrapping, so the
 * caption never takes a second line.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import app.design.typography.DesignColorPalette
import app.design.typography.caption1Regular
import app.toast.updateSizeToDp
import androidx.compose.material.Text

internal val RegisterWithinMinuteSlot: @Composable RowScope.() -> Unit = {
    Text(
        "1분 안에 등록 끝!",
        style = caption1Regular.updateSizeToDp(),
        color = DesignColorPalette.neutral2,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}
