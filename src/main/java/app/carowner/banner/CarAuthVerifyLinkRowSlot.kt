/*
 * Defines a row slot for the car-owner banner: a primary-colored text link, a 6 dp gap, and a blue
 * right-arrow icon. Because the lambda extends RowScope, the caller's Row lays out these three
 * children left to right in the order they are emitted.
 */
package app.carowner.banner

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular
import app.resources4.DrawableIds
import app.toast.updateSizeToDp
import androidx.compose.material.Text

internal val CarAuthVerifyLinkRowSlot: @Composable RowScope.() -> Unit = {
    Text(
        text = buildAnnotatedString {
            // Only the span inside withStyle is bold. The phrase appended after it keeps
            // body2Regular's weight, so the link reads as one sentence with an emphasized lead.
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append("내 차 인증")
            }
            append("하고 확인하기")
        },
        style = body2Regular.updateSizeToDp(),
        color = DesignColorPalette.primary1,
    )

    Spacer(Modifier.width(6.dp))

    Image(
        painter = painterResource(DrawableIds.ic_16_arrow_right_blue),
        contentDescription = "내 차 인증하고 확인하기",
    )
}
