/*
 * Draws a rounded payment-card tile with a background color, a remote logo in the top-end corner,
 * and the card name above a status line at the bottom-start. The card's validity decides both the
 * background and the status text. The preview renders the tile with mock data.
 */
package paymentmethod

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.resources2.DrawableIds
import app.resources2.StringIds
import app.wallet.WalletCard
import app.wallet.mockCardPaymentMethodVo
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import app.design.ColorRes
import text.RenbezaText
import unnamed.ThemeTokens

@Composable
fun CardItem(paymentMethodVo: WalletCard.CardItem, modifier: Modifier = Modifier) {
    // Valid cards use their own bgColor, passed to Color as an int, and fall back to primary1 when
    // it is null. Invalid cards are always neutral4 whatever bgColor holds.
    val backgroundColor = if (paymentMethodVo.valid) {
        paymentMethodVo.bgColor?.let { Color(it) } ?: colorResource(ColorRes.primary1)
    } else {
        colorResource(ColorRes.neutral4)
    }
    // Read in the composable scope because ContextCompat.getDrawable needs a plain Context for the
    // error drawable.
    val painterContext = LocalContext.current
    Box(
        modifier = modifier.background(backgroundColor, RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.TopStart,
    ) {
        // Coil loads imageUrl asynchronously and shows blank_image if the load fails. The logo is
        // decorative, so it has no content description.
        Image(
            modifier = Modifier
                .padding(top = 8.0.dp, end = 8.0.dp)
                .size(76.0.dp, 48.0.dp)
                .align(Alignment.TopEnd),
            painter = rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current)
                    .data(paymentMethodVo.imageUrl)
                    .error(ContextCompat.getDrawable(painterContext, DrawableIds.blank_image))
                    .build(),
            ),
            contentDescription = null,
        )
        // Anchored bottom-start with a 16dp inset, so the text sits in the corner opposite the
        // logo.
        Column(
            modifier = Modifier
                .padding(start = 16.0.dp, bottom = 16.0.dp)
                .align(Alignment.BottomStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            RenbezaText(
                paymentMethodVo.name,
                color = ThemeTokens.colors.white1,
                style = ThemeTokens.typography.body1,
            )
            // Valid cards show corpDisplayName, or an empty line when it is null. Invalid cards
            // show autoPayStatusName, or the generic invalid-card string when that is null.
            val validContent = if (paymentMethodVo.valid) {
                paymentMethodVo.corpDisplayName ?: ""
            } else {
                paymentMethodVo.autoPayStatusName ?: stringResource(id = StringIds.home_card_invalid)
            }
            Text(
                text = validContent,
                color = ThemeTokens.colors.white3,
                style = ThemeTokens.typography.caption1,
            )
        }
    }
}

@Composable
@Preview
private fun CardItemPreview() {
    CardItem(paymentMethodVo = mockCardPaymentMethodVo)
}
