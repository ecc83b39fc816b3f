/*
 * Renders the prompt "내 보험 만기일 입력하기" (enter my insurance expiry date) in primary1, followed by a 6
 * dp gap and the ic_16_arrow_right_blue icon.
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
 * This lambda sets no click modifier, so any tap handling comes from whatever wraps the slot. The
 * Spacer keeps the text and arrow 6 dp apart whatever the text length.
 */
internal val InsuranceExpiryInputSlot:

@Composable

RowScope.() -> Unit = {
    Text(
        text = "내 보험 만기일 입력하기",
        style = body2Regular.updateSizeToDp(),
        color = DesignColorPalette.primary1
    )
    Spacer(modifier = Modifier.width(6.dp))
    Image(
        painter = painterResource(DrawableIds.ic_16_arrow_right_blue),
        contentDescription = "내 보험 만기일 입력하기"
    )
}
