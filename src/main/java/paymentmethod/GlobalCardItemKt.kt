/*
 * Draws one global card as a wallet tile: a box with 12dp rounded corners, filled with a colour,
 * with the card image in the top-right corner and the card name plus a caption in the bottom-left.
 * The card's valid flag drives two choices at once, the fill colour and which caption text
 * appears, so an invalid card turns grey and shows its auto-pay status instead of the corporate
 * name. Coil loads the image from imageUrl in the background and shows a blank drawable if loading
 * fails. A private preview renders one sample valid card.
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
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import app.resources2.DrawableIds
import app.wallet.PaymentMethod
import app.wallet.WalletCard
import app.resources.ColorRes
import payment3.PaymentProviders
import text.RenbezaText
import unnamed.ThemeTokens

@Composable
fun GlobalCardItem(
    paymentMethodVo: WalletCard.GlobalCard,
    modifier: Modifier = Modifier
) {
    // A valid card uses its own bgColor, read as an ARGB int by Color(Int), or primary1 when
    // bgColor is null. An invalid card always gets neutral4, whatever bgColor holds. For example,
    // valid=true with bgColor=null gives primary1.
    val backgroundColor = if (paymentMethodVo.valid) {
        paymentMethodVo.bgColor?.let { Color(it) } ?: colorResource(ColorRes.primary1)
    } else {
        colorResource(ColorRes.neutral4)
    }

    // This context is only used to resolve the fallback drawable for the image request below.
    val context = LocalContext.current

    Box(
        modifier = modifier.background(
            backgroundColor,
            RoundedCornerShape(12.dp)
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // The fallback drawable is looked up each time the request is rebuilt. contentDescription
        // is null, so accessibility services treat the image as decorative. It sits in a fixed
        // 76x48dp slot, 8dp in from the top and right edges.
        Image(
            painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(paymentMethodVo.imageUrl)
                    .error(ContextCompat.getDrawable(context, DrawableIds.blank_image))
                    .build()
            ),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 8.dp, end = 8.dp)
                .size(width = 76.dp, height = 48.dp)
                .align(Alignment.TopEnd)
        )
        // Anchored to the bottom-left with 16dp insets, so the two text lines stack upward from
        // the corner opposite the image.
        Column(
            modifier = Modifier
                .padding(start = 16.dp, bottom = 16.dp)
                .align(Alignment.BottomStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            RenbezaText(
                text = paymentMethodVo.name,
                color = ThemeTokens.colors.white1,
                style = ThemeTokens.typography.body1
            )

            // Uses the same valid switch as the background: corpDisplayName when valid,
            // autoPayStatusName when not.
            Text(
                text = if (paymentMethodVo.valid) {
                    paymentMethodVo.corpDisplayName
                } else {
                    paymentMethodVo.autoPayStatusName
                },
                color = ThemeTokens.colors.white3,
                style = ThemeTokens.typography.caption1
            )
        }
    }
}

@Composable
private fun GlobalCardItemPreview() {
    val paymentMethodVo = WalletCard.GlobalCard(
        id = "1",
        name = "예시 카드",
        bgColor = ColorRes.primary1,
        imageUrl = "asdasd",
        valid = true,
        cardNo = "asdasd",
        corpDisplayName = "asdasd",
        autoPayStatusName = "asdas",
        item = PaymentMethod.NormalPaymentMethod(
            PaymentProviders.PaymentMethod.GlobalCardMethod(
                "asdf",
                true,
                "asdfa",
                "asdf",
                "asdf",
                "asdf",
                "asdf",
                "asdf"
            )
        )
    )
    GlobalCardItem(
        paymentMethodVo = paymentMethodVo
    )
}
