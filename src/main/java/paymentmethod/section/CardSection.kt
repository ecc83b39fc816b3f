/*
 * Draws a bordered, rounded payment-card panel whose header row is always shown and whose body
 * appears only while `expanded` is false. The caller owns the `expanded` flag and the provider
 * data, and every tap is reported back through one of the four callbacks, so the panel never
 * changes its own state. In the body, a provider whose status is LINKED gets its card list plus
 * delete and register actions. Any other status gets a single connect button instead. Both cases
 * end with a notice built from three fixed info strings.
 */
package paymentmethod.section

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import core.compose.rememberThrottled
import core.compose.stringResourceFormat
import renbeza.button.RenbezaButtons
import payment3.PaymentProviders
import app.resources2.DrawableIds
import app.resources2.StringIds
import sourcemodel.toColiImageRequest
import unnamed.ThemeTokens

@Composable
fun CardSection(
    expanded: Boolean,
    onPaymentSectionClick: () -> Unit,
    onDeleteCardClick: () -> Unit,
    onRegisterCardClick: () -> Unit,
    onConnectCardClick: () -> Unit,
    paymentProvider: PaymentProviders.Provider,
    modifier: Modifier = Modifier
) {
    // `linked` is true only when the status is the LINKED constant itself, compared by reference.
    // Any other status, including ones added later, falls into the connect-button branch.
    val linked: Boolean = paymentProvider.status === PaymentProviders.Provider.ProviderStatus.LINKED
    // The three info strings are resolved on every recomposition, but they are read only by
    // NoticeSection at the bottom of the body. So they are shown only while `expanded` is false.
    val infoTexts: List<String> = listOf(
        stringResource(StringIds.home_card_info_1),
        stringResource(StringIds.home_card_info_2),
        stringResource(StringIds.home_card_info_3)
    )
    // `methods` drives three places: the header summary, the card rows and the empty message. The
    // list is used in the provider's order, and no sorting or de-duplication is done, so duplicate
    // entries appear twice.
    val methods: List<PaymentProviders.PaymentMethod> = paymentProvider.methods
    // The clip and border share an 8dp corner, so the background stays inside the rounded outline.
    // animateContentSize makes the height change animate when the body appears or disappears as
    // `expanded` toggles.
    Column(
        modifier = modifier
            .clip(shape = RoundedCornerShape(size = 8.dp))
            .border(width = 1.dp, color = ThemeTokens.colors.neutral5, shape = RoundedCornerShape(8.dp))
            .background(ThemeTokens.colors.primary2)
            .animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The whole header width is the tap target, and a tap only calls onPaymentSectionClick.
        // Nothing changes on screen until the caller passes a new `expanded` value.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onPaymentSectionClick() }
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(StringIds.home_payment_provider_card_title),
                modifier = Modifier
                    .padding(vertical = 24.dp),
                color = ThemeTokens.colors.neutral1,
                style = ThemeTokens.typography.headlineB
            )
            // The summary text below is blank whenever the list is empty or `expanded` is false.
            // For example, with three cards whose first is named "A", the template receives
            // card_name = "A" and rest = 2. With exactly one card, only its name is shown.
            Spacer(modifier = Modifier.width(8.dp))
            // Summary: the single card's name, or the first card's name plus the count of the others
            Text(
                text = if (methods.isEmpty() || !expanded) "" else if (methods.size == 1) methods.first().name.toString() else stringResourceFormat(
                    StringIds.home_payment_provider_card_info_template,
                    *arrayOf<Pair<String, Any>>(
                        "card_name" to methods.first().name,
                        "rest" to (methods.size - 1)
                    )
                ),
                color = ThemeTokens.colors.neutral3,
                modifier = Modifier.weight(1f),
                style = ThemeTokens.typography.body2,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.End
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The icon tracks `expanded` (ic_16_fold when true, ic_16_unfold when false). It has
            // no content description, so accessibility services skip it.
            Image(
                painter = painterResource(if (expanded) DrawableIds.ic_16_fold else DrawableIds.ic_16_unfold),
                contentDescription = null
            )
        }
        // The body, with its card list or connect button and the notice, renders only while
        // `expanded` is false.
        if (!expanded) {
            if (linked) {
                Column(
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .fillMaxWidth()
                        .border(
                            width = 1.dp,
                            color = ThemeTokens.colors.neutral5,
                            shape = RoundedCornerShape(8.dp)
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Spacer(modifier = Modifier.height(12.dp))
                    // An empty list shows the empty-state text in place of rows. The delete and
                    // register row below is still shown, because it sits outside this if/else.
                    if (methods.isEmpty()) {
                        Text(
                            text = stringResource(StringIds.home_payment_card_empty),
                            modifier = Modifier
                                .padding(vertical = 24.dp),
                            color = ThemeTokens.colors.neutral1,
                            style = ThemeTokens.typography.body1
                        )
                    } else {
                        // Each method gets one fixed 56dp row: an icon, then its name converted
                        // with toString. The rows have no keys, so they are matched by position
                        // across recompositions.
                        for (method: PaymentProviders.PaymentMethod in methods) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(56.dp)
                                    .padding(horizontal = 20.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The icon is loaded asynchronously from the method's
                                // smallImageSource, which is turned into an image request using
                                // the current Android context.
                                Image(
                                    painter = rememberAsyncImagePainter(
                                        model = method.smallImageSource.toColiImageRequest(
                                            LocalContext.current
                                        )
                                    ),
                                    contentDescription = null)
                                Spacer(modifier = Modifier.width(12.dp))

                                Text(
                                    text = method.name.toString(),
                                    color = ThemeTokens.colors.neutral1,
                                    style = ThemeTokens.typography.body1
                                )
                            }
                        }
                    }
                    // The action strip is split into two Boxes of equal weight. Each Box fills the
                    // strip's full 48dp height, so the whole half is the tap area, not just its
                    // label.
                    Row(
                        modifier = Modifier
                            .padding(12.dp)
                            .fillMaxWidth()
                            .height(48.dp)
                            .clip(shape = RoundedCornerShape(size = 4.dp))
                            .background(ThemeTokens.colors.neutral6),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .clickable { onDeleteCardClick() },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = stringResource(StringIds.home_payment_provider_card_del),
                                color = ThemeTokens.colors.neutral1,
                                style = ThemeTokens.typography.body2,
                                textAlign = TextAlign.Center,
                            )
                        }
                        // This 1dp-wide, 16dp-high divider sits between the two halves and takes
                        // no weight, so the halves share the remaining width equally.
                        Divider(
                            modifier = Modifier
                                .width(1.dp)
                                .height(16.dp),
                            color = ThemeTokens.colors.neutral6,
                        )
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .clickable { onRegisterCardClick() },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = stringResource(StringIds.home_payment_provider_card_add),
                                color = ThemeTokens.colors.neutral1,
                                style = ThemeTokens.typography.body2,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                }
            } else {
                // The connect button's click is wrapped by rememberThrottled instead of calling
                // onConnectCardClick directly, and the button fills the width inside 20dp side
                // padding.
                RenbezaButtons.PrimaryH52(
                    onClick = rememberThrottled(block = { onConnectCardClick() }),
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .fillMaxWidth()
                ) {
                    // The button's content is supplied by CardSectionComposables.lambda1, which
                    // receives the button's content scope as `this`.
                    CardSectionComposables.lambda1(this)
                }
            }
            // The notice is placed after the linked/unlinked branch, so it appears under either
            // one whenever the body is visible. It uses the same 20dp side padding as the rest of
            // the body.
            NoticeSection(
                infoTexts, Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
            )
        }
    }
}
