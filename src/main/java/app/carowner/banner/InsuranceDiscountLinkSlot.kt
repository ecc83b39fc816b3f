/*
 * Renders a link-styled piece of a Row: the text "자동차 보험 할인받기" (get a car insurance discount) in
 * primary1, a 6 dp gap, and then a blue right-arrow icon.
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

/**
 * The Text, Spacer and Image go into the caller's Row in that order, so they sit side by side from
 * left to right. The icon's contentDescription repeats the visible text.
 */
internal val InsuranceDiscountLinkSlot:

@Composable

RowScope.() -> Unit = {
    Text(
        text = "자동차 보험 할인받기",
        style = body2Regular.updateSizeToDp(),
        color = DesignColorPalette.primary1
    )
    Spacer(modifier = Modifier.width(6.dp))
    Image(
        painter = painterResource(DrawableIds.ic_16_arrow_right_blue),
        contentDescription = "자동차 보험 할인받기"
    )
}
