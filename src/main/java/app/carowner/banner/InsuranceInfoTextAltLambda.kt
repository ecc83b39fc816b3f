package app.carowner.banner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.design.typography.DesignColorPalette
import designsystem.body2Regular
import l2.Text
import textscale.updateSizeToDp

/**
 * Matches InsuranceInfoTextLambda in text, color and style. Each must be changed separately.
 */
internal val InsuranceInfoTextAltLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "내 자동차보험",
        color = DesignColorPalette.neutral2,
        style = updateSizeToDp(body2Regular),
    )
}
