/*
 * Renders a vertical list of payment types the user can add, each shown as a fixed-height bordered
 * card that reports the chosen type when tapped. AddPaymentMethodSection gets each label from
 * addPaymentButtonText and passes the label and type to AddPaymentMethodRow. That row also shows a
 * point event banner for TPOINT when the rate is nonzero. Types that cannot be added get an empty
 * label in release builds and throw in debug builds.
 */
package paymentdialog.v2.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.resources2.StringIds
import appinfo.BuildInfo
import androidx.compose.material.Text
import payment3.PaymentProviders.PaymentType
import unnamed.ThemeTokens

@Composable
fun AddPaymentMethodSection(
    limitedPointRate: Double,
    buildInfo: BuildInfo,
    modifier: Modifier = Modifier,
    paymentTypes: List<PaymentType> = emptyList(),
    onSelect: (PaymentType) -> Unit = {},
) {
    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Rows are created by index with no key, so Compose identifies them by position in
        // paymentTypes.
        items(
            count = paymentTypes.size,
        ) { index ->
            val paymentType = paymentTypes[index]
            val buttonText = addPaymentButtonText(paymentType, buildInfo)
            // The click label is the visible text plus a fixed suffix, so accessibility services
            // describe the add action rather than just the provider name.
            val contentDescription = "$buttonText 추가"
            AddPaymentMethodRow(
                limitedPointRate = limitedPointRate,
                text = buttonText,
                type = paymentType,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(88.dp)
                    .clickable(
                        onClickLabel = contentDescription,
                        onClick = { onSelect(paymentType) },
                    ),
            )
        }

    }
}

@Composable
internal fun AddPaymentMethodRow(
    limitedPointRate: Double,
    text: String,
    type: PaymentType,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes after clip, background and border, so the 88dp height and
    // clickable set by the section act on the rounded card and the press feedback stays inside its
    // corners.
    Column(
        modifier = Modifier
            .clip(shape = RoundedCornerShape(8.dp))
            .background(ThemeTokens.colors.bg)
            .border(
                width = 1.dp,
                color = ThemeTokens.colors.neutral5,
                shape = RoundedCornerShape(8.dp),
            )
            .then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Text(
            text = text,
            color = ThemeTokens.colors.neutral1,
            style = ThemeTokens.typography.body1B,
        )
        // Only TPOINT with a rate other than exactly 0.0 gets the banner. It must fit within the
        // 88dp height the section gives each row.
        if (type == PaymentType.TPOINT && limitedPointRate != 0.0) {
            Spacer(Modifier.height(4.dp))
            InnerPointEventBannerSection(limitedPointRate, 267.dp)
        }
    }
}

@Composable
internal fun addPaymentButtonText(
    type: PaymentType,
    buildInfo: BuildInfo,
) = when (type) {
    PaymentType.CARD -> stringResource(StringIds.home_payment_provider_card_title)
    PaymentType.PHONE -> stringResource(StringIds.home_payment_method_phone)
    PaymentType.TPOINT -> stringResource(StringIds.lib_pay_kakao_t_point)
    PaymentType.GLOBAL_CARD -> stringResource(StringIds.home_payment_provider_global_card_title)
    PaymentType.PAYPAL -> stringResource(StringIds.home_payment_provider_paypal_title)
    PaymentType.EXTERN,
    PaymentType.FAMILY_SHARE,
    -> {
        // These types cannot be added; debug builds fail loudly instead of showing an empty label
        if (buildInfo.isDebug) {
            // error throws IllegalStateException during composition, so debug screens crash, while
            // release builds show a blank but still clickable card.
            error("${type.name} 는 추가할 수 없음")
        } else ""
    }
}

@Composable
@Preview
private fun AddPaymentMethodRowPreview() {
    // PHONE with a 0.0 rate and empty text shows only the bare card styling, without the banner.
    AddPaymentMethodRow(
        limitedPointRate = 0.0,
        text = "",
        type = PaymentType.PHONE,
    )
}
