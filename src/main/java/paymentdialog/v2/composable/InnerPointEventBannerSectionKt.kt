/*
 * Shows a rounded, bordered pill banner with a point icon and a styled caption that states the
 * point event rate. `InnerPointEventBannerSection` lays out the row, and `pointEventBannerText`
 * builds its text from the rate. The caller passes `width` only to choose the horizontal padding.
 * The banner does not measure itself for this.
 */
package paymentdialog.v2.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.resources2.DrawableIds
import app.resources2.StringIds
import core.compose.stringResourceFormat
import text.StyleDecorator
import text.toStyledText
import unnamed.ThemeTokens

/**
 * The preview passes exactly 267dp, the threshold value, so it renders the wider 28dp side
 * padding.
 */
@Preview
@Composable
private fun InnerPointEventBannerSectionPreview() {
    InnerPointEventBannerSection(
        rate = 0.3,
        width = 267.dp
    )
}

/**
 * The caller's `modifier` comes first in the chain, so size or offset modifiers it sets apply
 * outside the background, border and padding added here.
 */
@Composable
fun InnerPointEventBannerSection(
    rate: Double,
    width: Dp,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .background(ThemeTokens.colors.primary2, RoundedCornerShape(24.dp))
            .border(0.5.dp, ThemeTokens.colors.neutral6, RoundedCornerShape(24.dp))
            // Narrower side padding when the available width is below 267dp
            .padding(
                horizontal = if (width >= 267.dp) 28.dp else 10.dp,
                vertical = 4.dp,
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative, with a null content description, so screen readers announce only
        // the caption.
        Image(
            painterResource(DrawableIds.img_24_point_on),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(Modifier.width(4.dp))
        Text(
            text = pointEventBannerText(rate),
            color = ThemeTokens.colors.neutral1,
            style = ThemeTokens.typography.caption1,
        )
    }
}

/**
 * Fills the string resource with `rate` under the named argument "rate" and then applies colour
 * highlight and bold styling to the result. How the raw Double appears in the text is up to
 * `stringResourceFormat` and the resource itself.
 */
@Composable
fun pointEventBannerText(rate: Double): AnnotatedString {
    return stringResourceFormat(
        StringIds.lib_pay_point_event_banner_title,
        "rate" to rate
    ).toStyledText(
        StyleDecorator.ColorHighlight,
        StyleDecorator.Bold
    )
}
