/*
 * Renders an ExternalCard as a dark rounded card. The image is pinned to the top-end corner and
 * the name and optional description are pinned to the bottom-start corner. Both children are
 * aligned inside one Box, so their positions depend on the size the caller's modifier gives the
 * Box. The Box has no size of its own here. The card has no click handling. The background colour
 * is a fixed literal rather than a ThemeTokens colour.
 */
package paymentmethod

import unnamed.ThemeTokens
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.resources2.DrawableIds
import app.wallet.PaymentMethod
import app.wallet.WalletCard.ExternalCard
import coil.compose.rememberAsyncImagePainter
import payment3.PaymentProviders
import text.RenbezaText

@Composable
fun ExternalCardItem(
    paymentMethodVo: ExternalCard,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Without an explicit size from the caller, the Box wraps its children, and the top-end and
    // bottom-start alignments then mostly overlap.
    Box (
        modifier = modifier.background(Color(0xFF29364D), RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // The painter is built from a Drawable that ContextCompat loads from a resource id. It is
        // not built from a URL, so nothing in this call depends on the card's data.
        Image(
            painter = rememberAsyncImagePainter(ContextCompat.getDrawable(context, DrawableIds.blank_image)),
            contentDescription = null,
            modifier = Modifier
                .height(56.dp)
                .padding(top = 8.dp, end = 8.dp)
                .align(Alignment.TopEnd),
        )
        // Padding is applied before align, so the 16 dp insets are measured from the Box's
        // bottom-start corner.
        Column(
            modifier = Modifier
                .padding(start = 16.dp, bottom = 16.dp)
                .align(Alignment.BottomStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            RenbezaText(paymentMethodVo.name, color = ThemeTokens.colors.white1, style = ThemeTokens.typography.body1)
            // When desc is null, no second line is emitted at all, so the name sits directly on
            // the bottom padding.
            paymentMethodVo.desc?.let {
                Text(it.toString(), color = ThemeTokens.colors.white3, style = ThemeTokens.typography.caption1)
            }
        }
    }
}

@Composable
@Preview
private fun ExternalCardItemPreview() {
    // The preview builds a full ExternalCard with its nested PaymentMethod only to satisfy the
    // constructor. ExternalCardItem itself reads just name and desc.
    ExternalCardItem(
        ExternalCard(
            id = "awdawd",
            displayType = null,
            name = "awdawd",
            desc = "awdawd",
            item = PaymentMethod.NormalPaymentMethod(PaymentProviders.PaymentMethod.ExternalMethod(
                id = "asdasdasd", name = "asdasdasd", displayType = null, description = "asdasdasd")),
            valid = true)
    )
}
