/*
 * Renders the PayPal card of the payment-method screen, whose header row and body both depend on a
 * caller-supplied expanded flag and the provider's link status. The header always shows the title
 * and a fold/unfold icon, and it shows the first method's email only while expanded is true. The
 * body is composed only while expanded is false. If the provider is LINKED, the body shows a card
 * with the PayPal image, the email and a delete button; otherwise it shows a register button. The
 * notice list follows in both cases. No state is held here, so every click is reported upward and
 * the caller decides the next expanded value.
 */
package paymentmethod.section

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.resources2.DrawableIds
import app.resources2.StringIds
import renbeza.button.RenbezaButtons
import androidx.compose.material.Text
import payment3.PaymentProviders
import core.compose.rememberThrottled
import unnamed.ThemeTokens

/**
 * Stateless: the section never flips expanded itself, so a header tap does nothing visible unless
 * the caller changes expanded through onPaymentSectionClick.
 */
@Composable
fun PaypalSection(
    expanded: Boolean,
    onPaymentSectionClick: () -> Unit,
    onRegisterPaypalClick: () -> Unit,
    onDeletePaypalClick: () -> Unit,
    paymentProvider: PaymentProviders.Provider,
    modifier: Modifier = Modifier,
) {
    // Only the LINKED status counts as linked, and any other status value leads to the
    // register-button branch.
    val linked = paymentProvider.status == PaymentProviders.Provider.ProviderStatus.LINKED

    // The four notice strings are resolved in fixed order on each composition, but they are shown
    // only when the body is composed.
    val infoTextList: List<String> = listOf(
        stringResource(StringIds.home_paypal_info_1),
        stringResource(StringIds.home_paypal_info_2),
        stringResource(StringIds.home_paypal_info_3),
        stringResource(StringIds.home_paypal_info_4),
    )
    val paypalMethods = paymentProvider.methods

    // clip comes before border and background so the primary2 fill stays inside the 8dp rounded
    // corners, and animateContentSize animates the height change when the body appears or
    // disappears.
    Column(
        modifier =
            modifier
                .clip(RoundedCornerShape(8.dp))
                .border(1.dp, ThemeTokens.colors.neutral5, RoundedCornerShape(8.dp))
                .background(ThemeTokens.colors.primary2)
                .animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 메인 제목 줄: 결제 유형 + (expanded 일 때만) 요약 이메일
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onPaymentSectionClick)
                    .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 24dp vertical padding on the title sets the height of the whole clickable header
            // row.
            Text(
                modifier = Modifier.padding(vertical = 24.dp),
                text = stringResource(StringIds.home_payment_provider_paypal_title),
                color = ThemeTokens.colors.neutral1,
                style = ThemeTokens.typography.headlineB,
            )
            Spacer(modifier = Modifier.width(8.dp))

            // The email goes into the header only when expanded is true and at least one method
            // exists; otherwise an empty string keeps the weighted Text in the row so the icon
            // keeps its position. For example, with expanded=false the header text is "" while the
            // body card shows the email.
            val linkedEmailValue =
                if (paypalMethods.isNotEmpty() && expanded) {
                    (paypalMethods.first() as PaymentProviders.PaymentMethod.PayPalMethod).email.toString()
                } else {
                    ""
                }

            // weight(1F) gives this Text all remaining width, so the icon is pushed to the end and
            // a long email is cut to one ellipsized line.
            Text(
                text = linkedEmailValue,
                modifier = Modifier.weight(1F),
                color = ThemeTokens.colors.neutral3,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = ThemeTokens.typography.body2,
            )
            Spacer(modifier = Modifier.width(8.dp))

            // The icon follows expanded: ic_16_fold when it is true and ic_16_unfold when it is
            // false.
            Image(
                painter = painterResource(
                    if (expanded) DrawableIds.ic_16_fold
                    else DrawableIds.ic_16_unfold,
                ),
                contentDescription = null,
            )
        }

        // expanded 가 false 일 때만 하단 컨텐츠.
        if (!expanded) {
            // This branch follows the provider status, not whether methods is empty.
            if (linked) {
                // 연동: 등록 카드 스타일
                val paypalMethod = paypalMethods.first() as? PaymentProviders.PaymentMethod.PayPalMethod

                Column(
                    modifier =
                        Modifier
                            .padding(horizontal = 20.dp)
                            .fillMaxWidth()
                            .border(1.dp, ThemeTokens.colors.neutral5, RoundedCornerShape(8.dp)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // 이미지
                    Spacer(modifier = Modifier.height(24.dp))
                    Image(
                        painter = painterResource(DrawableIds.img_56_paypal),
                        contentDescription = null,
                    )
                    Spacer(modifier = Modifier.height(4.dp))

                    // 이메일
                    if (paypalMethod != null) {
                        Text(
                            text = paypalMethod.email.toString(),
                            color = ThemeTokens.colors.neutral1,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = ThemeTokens.typography.body1B,
                        )
                    }

                    // A 28dp gap separates the email, or the image when there is no email, from
                    // the delete button.
                    Spacer(modifier = Modifier.height(28.dp))

                    // 삭제 버튼
                    RenbezaButtons.Neutral6H48(
                        onClick = rememberThrottled { onDeletePaypalClick() },
                        modifier =
                            Modifier
                                .padding(horizontal = 12.dp)
                                .fillMaxWidth(),
                    ) {
                        Text(text = stringResource(StringIds.home_paypal_delete_button_label))
                    }

                    // The bottom 12dp closes the bordered card below the button before the notice
                    // section that follows.
                    Spacer(modifier = Modifier.height(12.dp))
                }
            } else {
                // 미연동: 등록 버튼
                RenbezaButtons.PrimaryH52(
                    onClick = rememberThrottled { onRegisterPaypalClick() },
                    modifier =
                        Modifier
                            .padding(horizontal = 20.dp)
                            .fillMaxWidth(),
                ) {
                    Text(text = stringResource(StringIds.home_paypal_register_button_label))
                }
            }

            // 안내 문구.
            NoticeSection(
                noticeList = infoTextList,
                modifier =
                    Modifier
                        .padding(horizontal = 20.dp)
                        .fillMaxWidth(),
            )
        }
    }
}
