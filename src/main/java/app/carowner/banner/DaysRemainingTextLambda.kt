package app.carowner.banner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.design.typography.DesignColorPalette
import designsystem.title2Bold
import l2.Text
import textscale.updateSizeToDp

/**
 * Uses title2Bold and neutral4, unlike the body2Regular, neutral2 labels in this package.
 */
internal val DaysRemainingTextLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "0일 남음",
        color = DesignColorPalette.neutral4,
        style = updateSizeToDp(title2Bold),
    )
}
