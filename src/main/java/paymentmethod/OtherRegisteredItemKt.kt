/*
 * Draws a wallet tile for a card registered some other way: a centred column on a bordered,
 * rounded background, with a local icon above a message. Unlike the global-card tile, it ignores
 * the valid flag and loads nothing over the network, because the icon comes from a drawable
 * resource id. The message starts at 22sp, is allowed to auto-size down to an 8sp minimum, wraps
 * to at most two lines and then ends in an ellipsis. A private preview renders it with a phone
 * payment method.
 */
package paymentmethod

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources2.DrawableIds
import app.wallet.PaymentMethod
import app.wallet.WalletCard
import payment3.PaymentProviders
import text.RenbezaText
import text.TextAutoSize
import text.TextOverflow
import unnamed.ThemeTokens

@Composable
fun OtherRegisteredItem(
    paymentMethodVo: WalletCard.OtherRegisteredCard,
    modifier: Modifier = Modifier
) {
    // The background and the border use the same 12dp shape so the fill and outline corners line
    // up. The border comes after the background in the chain, so its 1dp neutral5 line is drawn on
    // top of the fill edge.
    Column(
        modifier = modifier
            .background(
                ThemeTokens.colors.bg,
                RoundedCornerShape(12.dp)
            )
            .border(1.dp, ThemeTokens.colors.neutral5, RoundedCornerShape(12.dp)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // painterResource needs iconResId to be a valid drawable resource. The icon is decorative,
        // so it has no content description.
        Image(
            painter = painterResource(paymentMethodVo.iconResId),
            contentDescription = null
        )

        Spacer(modifier = Modifier.height(4.dp))

        // With fillMaxWidth and 20dp padding on each side, the text gets the tile width minus
        // 40dp. The fontSize in the copied title2B style overrides its default size with 22sp as
        // the starting size.
        RenbezaText(
            text = paymentMethodVo.message,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            autoSize = TextAutoSize.AutoSize(minFontSize = 8.sp),
            color = ThemeTokens.colors.neutral1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
            maxLines = 2,
            style = ThemeTokens.typography.title2B.copy(fontSize = 22.sp)
        )
    }
}

@Composable
private fun OtherRegisteredItemPreview() {
    val paymentMethod = PaymentMethod.NormalPaymentMethod(
        PaymentProviders.PaymentMethod.PhoneMethod(
            id = "asdf",
            name = "asdf",
            number = "asdasdf"
        )
    )
    // Only iconResId and message are read by the tile. The phone method wrapped in item does not
    // affect what is drawn.
    val iconResId = DrawableIds.ic_16_airport_black
    OtherRegisteredItem(
        paymentMethodVo = WalletCard.OtherRegisteredCard(
            id = "1",
            valid = true,
            iconResId = iconResId,
            message = "test1234@mail.example",
            item = paymentMethod
        )
    )
}
