/*
 * Provides the recall-information heading slot in the body2Regular style, tinted neutral2. It uses
 * the same style and color as the insurance heading, so the two banners' titles look alike.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular
import app.toast.updateSizeToDp
import androidx.compose.material.Text

internal val RecallInfoTitleSlot: @Composable RowScope.() -> Unit = {
    Text(
        "내 리콜 정보",
        style = body2Regular.updateSizeToDp(),
        color = DesignColorPalette.neutral2,
    )
}
