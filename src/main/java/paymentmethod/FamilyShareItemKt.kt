/*
 * Renders a family-share wallet tile. It is a rounded box whose background colour follows the
 * card's valid flag. A group icon is pinned to the top end, and the name with its auto-pay status
 * text is pinned to the bottom start. A preview composes one valid sample card.
 */
package paymentmethod

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.Alignment
import app.resources2.DrawableIds
import app.wallet.PaymentMethod
import app.wallet.WalletCard
import app.design.ColorRes
import payment3.AutoPayStatus
import payment3.PaymentProviders
import text.RenbezaText
import androidx.compose.foundation.Image
import ui.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import unnamed.ThemeTokens
import androidx.compose.material.Text

@Composable
fun FamilyShareItem(
    paymentMethodVo: WalletCard.FamilyShareCard,
    modifier: Modifier = Modifier
) {
    // Example: valid true gives the primary1 colour, and valid false gives neutral4. Only the
    // background changes; the text colours stay the same in both cases.
    val bgColor = if (paymentMethodVo.valid) {
        colorResource(ColorRes.primary1)
    } else {
        colorResource(ColorRes.neutral4)
    }

    // The Box has no size of its own, so its bounds come from the caller's modifier or from its
    // children. Each child sets its own corner with align.
    Box(
        modifier = modifier
            .background(bgColor, RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // The 16dp end and top padding keep the 32dp icon clear of the rounded corner.
        Image(
            painter = painterResource(DrawableIds.img_32_group_gradation),
            contentDescription = null,
            modifier = Modifier
                .padding(
                    end = 16.dp,
                    top = 16.dp,
                )
                .size(32.dp)
                .align(Alignment.TopEnd)
        )

        Column(
            modifier = Modifier
                .padding(
                    bottom = 16.dp,
                    start = 16.dp,
                )
                .align(Alignment.BottomStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            RenbezaText(
                text = paymentMethodVo.name,
                style = ThemeTokens.typography.body1,
                color = ThemeTokens.colors.white1
            )

            // The auto-pay status name is shown exactly as given, with no fallback for empty text.
            Text(
                text = paymentMethodVo.autoPayStatusName,
                style = ThemeTokens.typography.caption1,
                color = ThemeTokens.colors.white3
            )
        }
    }
}

@Preview
@Composable
private fun FamilyShareItemPreview() {
    // The sample method uses the NORMAL family-share status and AutoPayStatus.OK.
    val paymentMethod  = PaymentMethod.NormalPaymentMethod(
        PaymentProviders.PaymentMethod.FamilyShareMethod(
            "asdf",
            "asdf",
            true,
            "asdfasdf",
            PaymentProviders.PaymentMethod.FamilyShareMethod.FamilyShareStatus.NORMAL,
            AutoPayStatus.OK,
            "test"
        )
    )
    // The card is marked valid, so the preview shows the primary1 background.
    FamilyShareItem(
        WalletCard.FamilyShareCard("1", "mock", "test", true, paymentMethod),
    )
}
