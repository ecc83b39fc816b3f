/*
 * Builds a call-to-action row slot: primary-colored body2Regular text passed through
 * updateSizeToDp, a 6 dp spacer, then the blue right-arrow icon. Unlike the car-verification slot,
 * the text is one plain string with no bold span. The icon's content description repeats the
 * visible text, so a screen reader announces the same action.
 */
package app.carowner.banner

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular
import app.resources4.DrawableIds
import app.toast.updateSizeToDp
import androidx.compose.material.Text

internal val InsuranceExpiryConfirmRowSlot: @Composable RowScope.() -> Unit =  {
    Text(
        "내 보험 만기일 확정하기",
        style = body2Regular.updateSizeToDp(),
        color = DesignColorPalette.primary1,
    )

    Spacer(Modifier.width(6.dp))

    Image(
        painter = painterResource(DrawableIds.ic_16_arrow_right_blue),
        contentDescription = "내 보험 만기일 확정하기",
    )
}
