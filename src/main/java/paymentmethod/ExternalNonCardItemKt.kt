/*
 * Renders a wallet tile for an external payment method that is not a card: a rounded, bordered
 * column with an image, the method's name and an optional description, all centred horizontally.
 * The image comes from the method's display type, but only when that type is the custom kind. A
 * preview composes one sample card built from placeholder strings.
 */
package paymentmethod

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.Alignment
import app.wallet.PaymentMethod
import app.wallet.WalletCard
import payment3.PaymentProviders
import coil.compose.rememberAsyncImagePainter
import sourcemodel.toColiImageRequest
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import text.RenbezaText
import ui.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import unnamed.ThemeTokens
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text

@Composable
fun ExternalNonCardItem(
        paymentMethodVo: WalletCard.ExternalCard,
        modifier: Modifier = Modifier
) {
    // The background and the border use the same 12dp rounded shape, so the fill and the outline
    // share their corners; the caller's modifier is applied first, so any size or padding it
    // carries comes before both.
    Column(
            modifier =
                    modifier.background(ThemeTokens.colors.bg, RoundedCornerShape(12.dp))
                            .border(
                                    1.dp,
                                    ThemeTokens.colors.neutral6,
                                    RoundedCornerShape(12.dp)
                            ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A safe cast: any display type other than CustomDisplayType yields null here instead of
        // throwing.
        val customDisplayType =
                paymentMethodVo.displayType as?
                        PaymentProviders.PaymentMethod.ExternalMethod.DisplayType.CustomDisplayType
        // The image slot is fixed at 72 by 56 dp whatever is loaded, so the text below sits at the
        // same height on every tile.
        Image(
                painter = rememberAsyncImagePainter(
                        if (customDisplayType != null) {
                            // Building the image request needs the Android context, which is read
                            // from the composition here.
                            customDisplayType.source.toColiImageRequest(LocalContext.current)
                        } else {
                            // With no custom display type, Unit is passed in place of an image
                            // request, so no source from the display type is requested.
                            Unit
                        }
                ),
                contentDescription = null,
                modifier = Modifier.width(72.dp).height(56.dp)
        )

        Spacer(modifier = Modifier.height(4.dp))

        Column(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
        ) {
            RenbezaText(
                    text = paymentMethodVo.name,
                    style = ThemeTokens.typography.body1B,
                    color = ThemeTokens.colors.neutral1
            )

            // This spacer is always added, even when the description below is absent.
            Spacer(modifier = Modifier.height(4.dp))

            // The description is optional; when it is null, no caption is drawn and the column
            // ends after the spacer.
            paymentMethodVo.desc?.let {
                // The description is converted with toString before it is shown.
                Text(
                        text = it.toString(),
                        style = ThemeTokens.typography.caption1,
                        color = ThemeTokens.colors.primary5
                )
            }
        }
    }
}

@Preview
@Composable
private fun ExternalNonCardItemPreview() {
    ExternalNonCardItem(
        WalletCard.ExternalCard(
            "awdawd",
            null,
            "awdawd",
            "awdawd",
            PaymentMethod.NormalPaymentMethod(
                PaymentProviders.PaymentMethod.ExternalMethod(
                    "asdasdasd",
                    "asdasdasd",
                    null,
                    "asdasdasd"
                )
            ),
            true
        )
    )
}
