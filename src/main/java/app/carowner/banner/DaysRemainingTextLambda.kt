/*
 * Shows a remaining-days label in neutral4 with title2Bold run through updateSizeToDp; it takes no
 * parameters, so its text is fixed.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.design.typography.DesignColorPalette
import app.design.typography.title2Bold
import androidx.compose.material.Text
import app.toast.updateSizeToDp

internal val DaysRemainingTextLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "0일 남음",
        color = DesignColorPalette.neutral4,
        style = title2Bold.updateSizeToDp(),
    )
}
