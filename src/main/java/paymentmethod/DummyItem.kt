/*
 * Draws a tappable placeholder tile for a DummyCard: a rounded, dashed-outline box with a 56 dp
 * add icon and the card's title, centred. Tapping anywhere on the tile passes the same DummyCard
 * back through onDummyItemClick, so the caller decides what happens. A point-event banner is added
 * under the title only when the card carries a nonzero limitedPointRate. The width parameter is
 * not applied to the tile and is only passed on to that banner.
 */
package paymentmethod

import unnamed.ThemeTokens
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.payment6.R
import app.resources2.StringIds
import app.wallet.WalletCard.DummyCard
import core.compose.dashedBorder
import paymentdialog.v2.composable.InnerPointEventBannerSection

@Composable
fun DummyItem(
    paymentMethodVo: DummyCard,
    width: Dp,
    onDummyItemClick: (DummyCard) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters: the background and dashed border are drawn first, and clip comes
    // before clickable so the press ripple stays inside the same 12 dp rounded corners instead of
    // showing as a square.
    Column(
        modifier = modifier.background(
            ThemeTokens.colors.bg2,
            RoundedCornerShape(12.dp)
        ).dashedBorder(1.dp, ThemeTokens.colors.neutral4, 12.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable {
                onDummyItemClick(paymentMethodVo)
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is decorative (null contentDescription), so accessibility services read only
        // the title text.
        Image(painter = painterResource(R.drawable.ic_img_56_add), contentDescription = null, modifier = Modifier.size(56.dp))
        Spacer(modifier = Modifier.height(4.dp))
        Text(stringResource(paymentMethodVo.titleResId), modifier = Modifier.padding(horizontal = 8.dp), color = ThemeTokens.colors.neutral1, style = ThemeTokens.typography.body1B)
        // The check is an exact Double comparison, so any nonzero rate, including a negative or
        // very small one, shows the banner plus its 8 dp spacer.
        if (paymentMethodVo.limitedPointRate != 0.0) {
            Spacer(modifier = Modifier.height(8.dp))
            InnerPointEventBannerSection(paymentMethodVo.limitedPointRate, width)
        }
    }
}

@Composable
@Preview
private fun DummyItemPreview() {
    // Rate 0.3 is nonzero, so the preview renders the banner branch.
    DummyItem(DummyCard(StringIds.base_error_common, 0.3), 267.dp, {})
}
