/*
 * Renders a collapsible payment-provider card for the global card provider, built from the
 * caller's expanded flag and a Provider snapshot. The header row is always shown and reports taps
 * through onPaymentSectionClick; the caller owns the expanded state and passes it back in. When
 * expanded is true, only the header is drawn, with a summary of the linked cards and a fold icon.
 * When it is false, the body shows either the list of linked methods with delete and add actions
 * or a single add button, and then the notice points. All user actions leave through the
 * callbacks, and nothing is changed locally.
 */
package paymentmethod.section

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import core.compose.rememberThrottled
import core.compose.stringResourceFormat
import core.compose.throttledClickable
import renbeza.button.RenbezaButtons
import payment3.PaymentProviders
import sourcemodel.toColiImageRequest
import unnamed.ThemeTokens
import app.resources2.DrawableIds
import app.resources2.StringIds

@Composable
fun GlobalCardSection(
    expanded: Boolean,
    onPaymentSectionClick: () -> Unit,
    onRegisterGlobalCardClick: () -> Unit,
    onDeleteGlobalCardClick: (PaymentProviders.PaymentMethod) -> Unit,
    paymentProvider: PaymentProviders.Provider,
    modifier: Modifier = Modifier
) {
    // Only the LINKED status counts as linked; any other status falls through to the add-button
    // branch below.
    val isLinked = paymentProvider.status == PaymentProviders.Provider.ProviderStatus.LINKED
    // Five fixed notice lines are resolved here and handed to NoticeSection at the bottom of the
    // body.
    val pointsList = listOf(
        stringResource(StringIds.home_global_card_info_1),
        stringResource(StringIds.home_global_card_info_2),
        stringResource(StringIds.home_global_card_info_3),
        stringResource(StringIds.home_global_card_info_4),
        stringResource(StringIds.home_global_card_info_5)
    )

    // Header summary text. Example: with three methods and expanded true, the template gets
    // card_name set to the first method's corpDisplayName and rest set to 2.
    val cardInfo =
        when {
            // An empty method list or a collapsed section gives an empty summary, so the header
            // shows only the title and icon.
            paymentProvider.methods.isEmpty() || !expanded -> ""

            // Assumes the first method is a GlobalCardMethod; any other subtype makes this cast
            // throw at composition time, and the template branch below makes the same assumption.
            paymentProvider.methods.size == 1 -> (paymentProvider.methods.first() as PaymentProviders.PaymentMethod.GlobalCardMethod).corpDisplayName

            else ->
                stringResourceFormat(
                    stringRes = StringIds.home_payment_provider_card_info_template,
                    "card_name" to
                        (paymentProvider.methods.first() as PaymentProviders.PaymentMethod.GlobalCardMethod).corpDisplayName,
                    "rest" to paymentProvider.methods.size - 1
                )
        }

    // The clip comes before the border and background so both follow the 8dp rounded corners.
    // animateContentSize animates the height change when the body appears or disappears.
    Column(
        modifier =
            modifier
                .clip(RoundedCornerShape(8.dp))
                .border(1.dp, ThemeTokens.colors.neutral5, RoundedCornerShape(8.dp))
                .background(ThemeTokens.colors.primary2)
                .animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The whole header width is tappable. It only reports the tap, so the parent must flip
        // expanded for anything to change.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onPaymentSectionClick)
                    .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(StringIds.home_payment_provider_global_card_title),
                modifier =
                    Modifier
                        .padding(vertical = 24.dp),
                style = ThemeTokens.typography.headlineB,
                color = ThemeTokens.colors.neutral1
            )

            Spacer(modifier = Modifier.width(8.dp))

            // weight(1f) takes the width left between the title and the icon, and End alignment
            // keeps the summary next to the icon.
            Text(
                text = cardInfo,
                modifier = Modifier.weight(1f),
                style = ThemeTokens.typography.body2,
                color = ThemeTokens.colors.neutral3,
                textAlign = TextAlign.End
            )

            Spacer(modifier = Modifier.width(8.dp))

            // The icon follows the expanded flag: fold when expanded, unfold otherwise.
            Image(
                painter =
                    painterResource(
                        id = if (expanded) DrawableIds.ic_16_fold else DrawableIds.ic_16_unfold
                    ),
                contentDescription = null
            )
        }

        // This early return skips the whole body, including NoticeSection, whenever expanded is
        // true.
        if (expanded) return@Column

        // Linked providers get a bordered list of their methods; others get a single primary
        // button.
        if (isLinked) {
            Column(
                modifier =
                    Modifier
                        .padding(horizontal = 20.dp)
                        .fillMaxWidth()
                        .border(1.dp, ThemeTokens.colors.neutral5, RoundedCornerShape(8.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(12.dp))

                // One 56dp row per method in list order. An empty list leaves only the top spacer
                // and the add row.
                paymentProvider.methods.forEach { method ->
                    Row(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .height(56.dp)
                                .padding(horizontal = 20.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The logo is loaded asynchronously from the method's smallImageSource,
                        // turned into a request with the current context.
                        Image(
                            painter = rememberAsyncImagePainter(method.smallImageSource.toColiImageRequest(LocalContext.current)),
                            contentDescription = null
                        )

                        Spacer(modifier = Modifier.width(12.dp))

                        Text(
                            text = method.name.toString(),
                            modifier = Modifier.weight(1f),
                            style = ThemeTokens.typography.body1,
                            color = ThemeTokens.colors.neutral1
                        )

                        Spacer(modifier = Modifier.width(12.dp))

                        // The remember here runs once per loop position, so each row keeps its own
                        // interaction source for the unbounded ripple. The tap passes that row's
                        // method to onDeleteGlobalCardClick.
                        Text(
                            text = stringResource(StringIds.home_global_card_delete),
                            modifier =
                                Modifier
                                    .throttledClickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = ripple(bounded = false),
                                        onClick = {
                                            onDeleteGlobalCardClick.invoke(method)
                                        }
                                    ),
                            style = ThemeTokens.typography.body2,
                            color = ThemeTokens.colors.neutral3
                        )
                    }
                }

                // The add row sits inside the bordered list, under the last method. It fires the
                // same onRegisterGlobalCardClick as the button used when the provider is not
                // linked.
                Row(
                    modifier =
                        Modifier
                            .padding(all = 12.dp)
                            .fillMaxWidth()
                            .height(48.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(ThemeTokens.colors.neutral6)
                            .throttledClickable(onClick = onRegisterGlobalCardClick),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(StringIds.home_payment_provider_card_add),
                        style = ThemeTokens.typography.body2,
                        color = ThemeTokens.colors.neutral1,
                        textAlign = TextAlign.Center
                    )
                }
            }
        } else {
            // The unlinked case uses a full-width primary button whose click is wrapped by
            // rememberThrottled before it calls onRegisterGlobalCardClick.
            RenbezaButtons.PrimaryH52(
                onClick = rememberThrottled { onRegisterGlobalCardClick() },
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
            ) {
                Text(
                    text = stringResource(StringIds.home_payment_provider_card_add),
                    style = ThemeTokens.typography.body1,
                    color = ThemeTokens.colors.base0,
                    textAlign = TextAlign.Center
                )
            }
        }

        // The notice points are shown under either body variant, whatever the provider status is,
        // but only while the section is not expanded.
        NoticeSection(
            pointsList,
            modifier =
                Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
        )
    }
}
