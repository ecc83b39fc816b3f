/*
 * Renders a bordered, rounded phone payment card with a tappable header row and, only while
 * `expanded` is false, a body panel followed by a notice list. The composable holds no state of
 * its own: the caller owns `expanded` and the provider, and the only way out is through the three
 * callbacks. The provider's status decides whether the body shows the linked-phone panel with a
 * delete button or a register button. The provider's first payment method supplies the phone
 * number shown in the header and in the linked panel.
 */
package paymentmethod.section

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resources2.DrawableIds
import app.resources2.StringIds
import renbeza.button.RenbezaButtons
import ui.shape.RoundedCornerShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.material.Text
import payment3.PaymentProviders
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import core.compose.rememberThrottled
import unnamed.ThemeTokens
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.unit.dp

/**
 * Reads only `status` and `methods` from paymentProvider. Header taps go to onPaymentSectionClick,
 * so toggling `expanded` is left to the caller.
 */
@Composable
fun PhoneSection(
    expanded: Boolean,
    onPaymentSectionClick: () -> Unit,
    onRegisterPhoneClick: () -> Unit,
    onDeletePhoneClick: () -> Unit,
    paymentProvider: PaymentProviders.Provider,
    modifier: Modifier = Modifier
) {
    // Only the LINKED status counts as linked. Every other status, including unknown ones, falls
    // through to the register button.
    val isLinked = paymentProvider.status == PaymentProviders.Provider.ProviderStatus.LINKED
    // The four notice strings are resolved on every composition and passed to NoticeSection in
    // this order. They are displayed under either body branch.
    val noticeList = listOf(
        stringResource(StringIds.home_phone_info_1),
        stringResource(StringIds.home_phone_info_2),
        stringResource(StringIds.home_phone_info_3),
        stringResource(StringIds.home_phone_info_4)
    )
    // Both the header number and the linked panel read the first entry of this list, and no other
    // entry is used.
    val paymentMethods = paymentProvider.methods
    // The clip comes before border and background so the background is painted inside the 8dp
    // rounded shape. animateContentSize animates the height change when the body appears or
    // disappears.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .border(1.dp, ThemeTokens.colors.neutral5, RoundedCornerShape(8.dp))
            .background(ThemeTokens.colors.primary2)
            .animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Section Header
        Row(
            Modifier
                .fillMaxWidth()
                .clickable { onPaymentSectionClick() }
                .padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The 24dp vertical padding on the title sets the header's height, since the other
            // children in the row are shorter.
            Text(
                modifier = Modifier.padding(vertical = 24.dp),
                text = stringResource(StringIds.home_payment_provider_phone_title),
                color = ThemeTokens.colors.neutral1,
                style = ThemeTokens.typography.headlineB
            )
            Spacer(Modifier.width(8.dp))
            // The number appears only when expanded is true and the list is non-empty. Otherwise
            // the empty string still lays out the weighted Text, which keeps the icon at the row's
            // end. The hard cast requires the first method to be a PhoneMethod; any other subtype
            // throws ClassCastException here.
            val phoneMethod = if (paymentMethods.isNotEmpty() && expanded) {
                (paymentMethods.first() as PaymentProviders.PaymentMethod.PhoneMethod).number
            } else {
                ""
            }
            // weight(1f) gives this Text whatever width the title, both spacers and the icon
            // leave. The number is end-aligned toward the icon and cut with an ellipsis if it
            // exceeds one line.
            Text(
                text = phoneMethod,
                Modifier.weight(1f),
                color = ThemeTokens.colors.neutral3,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = ThemeTokens.typography.body2
            )
            Spacer(Modifier.width(8.dp))
            // The fold icon is shown when expanded is true and the unfold icon otherwise.
            Image(
                painter = painterResource(if (expanded) DrawableIds.ic_16_fold else DrawableIds.ic_16_unfold),
                contentDescription = null
            )
        }
        // Info Content
        if (!expanded) {
            // 연결 완료 상태
            if (isLinked) {
                // first() throws NoSuchElementException on an empty list, so a LINKED provider
                // must carry at least one method. The safe cast yields null for a non-phone
                // method, in which case the number line is simply skipped.
                val phoneMethod = paymentMethods.first() as? PaymentProviders.PaymentMethod.PhoneMethod
                Column(
                    Modifier
                        .padding(horizontal = 20.dp)
                        .fillMaxWidth()
                        .border(1.dp, ThemeTokens.colors.neutral5, RoundedCornerShape(8.dp)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(Modifier.height(24.dp))
                    Image(
                        painter = painterResource(DrawableIds.img_56_mobile),
                        contentDescription = null
                    )
                    Spacer(Modifier.height(4.dp))
                    // When phoneMethod is null, the 4dp and 28dp spacers sit directly next to each
                    // other with no text between them.
                    phoneMethod?.let {
                        Text(
                            text = it.number,
                            color = ThemeTokens.colors.neutral1,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = ThemeTokens.typography.body1B
                        )
                    }
                    Spacer(Modifier.height(28.dp))
                    // The delete callback is wrapped in rememberThrottled rather than passed
                    // directly.
                    RenbezaButtons.Neutral6H48(
                        modifier = Modifier
                            .padding(horizontal = 12.dp)
                            .fillMaxWidth(),
                        onClick = rememberThrottled { onDeletePhoneClick() }
                    ) {
                        // The content Row is laid out inside the button's own row.
                        Row(
                            modifier = Modifier,
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Center
                        ) {
                            Image(painter = painterResource(DrawableIds.ic_16_delete), contentDescription = null)
                            Spacer(Modifier.width(4.dp))
                            Text(
                                text = stringResource(StringIds.home_phone_delete_button),
                                Modifier.wrapContentWidth(),
                                color = ThemeTokens.colors.neutral2,
                                style = ThemeTokens.typography.body2B
                            )
                        }
                    }
                    // The 12dp bottom spacer closes the bordered card under the delete button.
                    Spacer(Modifier.height(12.dp))
                }
            } else {
                // 미연결 상태 또는 다른 상태
                RenbezaButtons.PrimaryH52(
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .fillMaxWidth(),
                    onClick = rememberThrottled { onRegisterPhoneClick() }
                ) {
                    // The register button uses the same icon, 4dp gap and label layout as the
                    // delete button. The label uses the primary2 color, which matches the card's
                    // background color.
                    Row(
                        modifier = Modifier,
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Image(
                            painter = painterResource(DrawableIds.ic_16_add),
                            contentDescription = null,
                        )
                        Spacer(Modifier.width(4.dp))
                        Text(
                            text = stringResource(StringIds.home_phone_regist_button),
                            color = ThemeTokens.colors.primary2,
                            style = ThemeTokens.typography.body2B
                        )
                    }
                }
            }
            // Notice Section
            NoticeSection(
                noticeList,
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
            )
        }
    }
}
