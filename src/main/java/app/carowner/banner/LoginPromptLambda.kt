/*
 * Builds a login prompt for a Row: a two-part text in primary1, a 6 dp Spacer, then a blue
 * right-arrow icon whose contentDescription repeats the prompt, so screen readers get the same
 * wording.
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
import androidx.compose.material.Text
import app.resources4.DrawableIds
import app.toast.updateSizeToDp

internal val LoginPromptLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = buildAnnotatedString {
            // withStyle adds a bold span around only what is appended inside its block.
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append("내 차 인증")
            }
            // Appended after the bold block closes, so this part keeps the Text's normal weight
            // while sharing its color and style.
            append("하고 확인하기")
        },
        color = DesignColorPalette.primary1,
        style = body2Regular.updateSizeToDp(),
    )
    Spacer(modifier = Modifier.width(6.dp))
    Image(
        painter = painterResource(DrawableIds.ic_16_arrow_right_blue),
        contentDescription = "내 차 인증하고 확인하기",
    )
}
