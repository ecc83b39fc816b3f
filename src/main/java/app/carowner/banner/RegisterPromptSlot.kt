/*
 * Row-scoped composable slot that draws a prompt meaning "register my car and enter", then a 6dp
 * gap, then a right-arrow icon. The Text's style and primary1 colour apply to the whole annotated
 * string.
 */
package app.carowner.banner

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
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

internal val RegisterPromptSlot: @Composable RowScope.() -> Unit = {
    Text(
        text = buildAnnotatedString {
            // SpanStyle overrides only the font weight. This phrase ("register my car") keeps the
            // primary1 colour and the body2Regular sizing but is drawn bold.
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append("내 차 등록")
            }
            // This tail is appended outside withStyle, so it keeps the Text's regular weight.
            append("하고 입력하기")
        },
        style = body2Regular.updateSizeToDp(),
        color = DesignColorPalette.primary1
    )
    Spacer(modifier = Modifier.width(6.dp))
    Image(
        painter = painterResource(DrawableIds.ic_16_arrow_right_blue),
        contentDescription = "내 차 등록하고 입력하기"
    )
}
