/*
 * Draws a rounded card for a point payment method, with a logo in the top end corner and, at the
 * bottom, a title row over an inner row. While the card is valid, the inner row shows the account
 * text, plus an auto-refill amount and a help icon when that amount is positive. While it is
 * invalid, the row instead becomes a tappable prompt that calls the caller's callback. Two
 * saveable flags drive two tooltips overlaid in the same Box: a help tooltip toggled by the
 * question icon and hidden after three seconds, and an invalid tooltip that fades and slides in
 * once the caller's trigger turns true.
 */
package paymentmethod

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds
import app.payment6.R
import app.resources2.DrawableIds
import app.resources2.StringIds
import app.tooltip.RenbezaTooltipDefaults
import app.tooltip.RenbezaTooltips
import app.util5.toMoneyFormatString
import app.wallet.PaymentMethod
import app.wallet.WalletCard
import core.compose.stringResourceFormat
import payment3.PaymentProviders
import text.StyleDecorator
import text.toStyledText
import unnamed.ThemeTokens

@Composable
fun TPointItem(
    paymentMethodVo: WalletCard.TPointCard,
    rate: Double,
    onAddPaymentMethodSceneClick: () -> Unit,
    isInvalidTooltipTriggered: Boolean,
    modifier: Modifier = Modifier,
) {
    // Both flags use rememberSaveable, so an open tooltip stays open across recreation of the
    // screen, and a latched invalid tooltip stays shown.
    var isHelpTooltipShown by rememberSaveable { mutableStateOf(false) }
    var isInvalidTooltipShown by rememberSaveable { mutableStateOf(false) }
    // This and the alpha animation share one tween (200 ms delay, then 400 ms), so the invalid
    // tooltip rises from 86.dp to 96.dp of bottom padding exactly while fading from 0 to 1.
    val animatedBottomDp by animateDpAsState(
        targetValue = if (isInvalidTooltipShown) 96.dp else 86.dp,
        animationSpec = tween(durationMillis = 400, delayMillis = 200, easing = LinearOutSlowInEasing),
        label = "invalidTooltipBottomDp",
    )
    val animatedAlpha by animateFloatAsState(
        targetValue = if (isInvalidTooltipShown) 1.0f else 0.0f,
        animationSpec = tween(durationMillis = 400, delayMillis = 200, easing = LinearOutSlowInEasing),
        label = "invalidTooltipAlpha",
    )

    // The effect reruns each time the trigger changes value, and the guard makes it a latch. If
    // the trigger goes false, true, false, the flag goes false, true and stays true, because
    // nothing in this function ever sets it back to false.
    LaunchedEffect(isInvalidTooltipTriggered) {
        if (!isInvalidTooltipShown) {
            isInvalidTooltipShown = isInvalidTooltipTriggered
        }
    }

    // The effect is keyed on the flag, so closing the tooltip early cancels the pending delay.
    // Reopening it then starts a fresh three-second timer rather than being closed by an older
    // one.
    LaunchedEffect(isHelpTooltipShown) {
        if (isHelpTooltipShown) {
            delay(3.seconds)
            isHelpTooltipShown = false
        }
    }

    // Children are stacked in declaration order, so the two tooltips declared after the Column
    // draw on top of the card content.
    Box(
        modifier = modifier
            .background(color = ThemeTokens.colors.primary4, shape = RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.TopStart,
    ) {
        Image(
            painter = painterResource(id = R.drawable.img_18_ticket_logo_black),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 20.dp, end = 20.dp)
                .align(Alignment.TopEnd),
        )
        // Aligning the Column to BottomStart keeps the text rows at the bottom of the card, while
        // the logo Image sits at TopEnd.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                .align(Alignment.BottomStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_32_tpoint),
                    contentDescription = null,
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = stringResource(StringIds.lib_pay_set_point),
                    color = ThemeTokens.colors.neutral1,
                    style = ThemeTokens.typography.body1,
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // IntrinsicSize.Min gives the row the height of its tallest child, so the Divider's
            // fillMaxHeight matches the text height instead of stretching to the parent. The click
            // handler is enabled only while the card is invalid.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
                    .clip(RoundedCornerShape(4.dp))
                    .background(color = ThemeTokens.colors.white4)
                    .clickable(
                        enabled = !paymentMethodVo.valid,
                        onClick = { onAddPaymentMethodSceneClick() },
                    )
                    .padding(horizontal = 12.dp),
                horizontalArrangement = if (paymentMethodVo.valid) {
                    Arrangement.SpaceBetween
                } else {
                    Arrangement.Center
                },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // When valid, SpaceBetween pushes the refill section to the end of the row; when
                // invalid, the single prompt text is centred.
                if (paymentMethodVo.valid) {
                    // A weight with fill = false lets the account text shrink and end in an
                    // ellipsis when space runs short, leaving room for the refill section without
                    // pushing it away when the text is short.
                    Text(
                        text = paymentMethodVo.accountText,
                        modifier = Modifier
                            .weight(1.0f, fill = false)
                            .padding(vertical = 8.dp),
                        color = ThemeTokens.colors.neutral2,
                        style = ThemeTokens.typography.caption1,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // The refill section is shown only for a positive amount, so an amount of zero
                    // or less shows only the account text.
                    if (paymentMethodVo.autoRefillAmount > 0) {
                        // The outer padding puts 6.dp of space on each side of a 1.dp line, and
                        // the inner vertical padding trims 11.dp from its top and bottom within
                        // the row height.
                        Divider(
                            modifier = Modifier
                                .padding(horizontal = 6.dp)
                                .width(1.dp)
                                .fillMaxHeight()
                                .padding(vertical = 11.dp),
                            color = ThemeTokens.colors.neutral5,
                        )
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The label is "+", then the amount as formatted by
                            // toMoneyFormatString, then "P".
                            Text(
                                text = "+${paymentMethodVo.autoRefillAmount.toMoneyFormatString()}P",
                                color = ThemeTokens.colors.neutral1,
                                style = ThemeTokens.typography.body2B,
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(
                                text = stringResource(StringIds.lib_pay_set_point_charge),
                                color = ThemeTokens.colors.neutral2,
                                style = ThemeTokens.typography.caption1,
                            )
                            // Tapping the icon flips the help flag, so a second tap hides the
                            // tooltip before its three-second timeout.
                            Image(
                                painter = painterResource(DrawableIds.ic_24_circle_question),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(16.dp)
                                    .clickable(
                                        onClick = {
                                            isHelpTooltipShown = !isHelpTooltipShown
                                        },
                                    ),
                            )
                        }
                    }
                } else {
                    Text(
                        text = stringResource(StringIds.lib_pay_tpoint_add_account_btn),
                        modifier = Modifier.padding(vertical = 8.dp),
                        color = ThemeTokens.colors.neutral2,
                        style = ThemeTokens.typography.body2,
                    )
                }
            }
        }
        // The invalid tooltip is composed for as long as the card is invalid, but it stays
        // transparent until the latched flag animates alpha to 1. Its animated bottom padding
        // places it above the inner row.
        if (!paymentMethodVo.valid) {
            // The tooltip text comes from a format resource filled with the named argument "rate",
            // and is then styled with the bold and yellow decorators.
            RenbezaTooltips.Black(
                tooltipAnchorPosition = RenbezaTooltipDefaults.TooltipAnchorPosition.BOTTOM_LEFT,
                content = {
                    Text(
                        text = stringResourceFormat(
                            StringIds.lib_pay_tpoint_tooltip,
                            "rate" to rate,
                        ).toStyledText(
                            StyleDecorator.Bold,
                            StyleDecorator.ColorYellow,
                        ),
                    )
                },
                textStyle = ThemeTokens.typography.body2,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 16.dp, end = 16.dp, bottom = animatedBottomDp)
                    .alpha(animatedAlpha),
            )
        }
        // Unlike the invalid tooltip, the help tooltip is composed only while its flag is true.
        // Tapping the tooltip itself clears the flag at once.
        if (isHelpTooltipShown) {
            RenbezaTooltips.Black(
                tooltipAnchorPosition = RenbezaTooltipDefaults.TooltipAnchorPosition.BOTTOM_RIGHT,
                content = {
                    Text(
                        text = stringResource(StringIds.lib_pay_set_point_charge_help),
                    )
                },
                textStyle = ThemeTokens.typography.caption1,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(start = 16.dp, end = 16.dp, bottom = 43.dp)
                    .clickable(
                        onClick = {
                            isHelpTooltipShown = false
                        },
                    ),
            )
        }
    }
}

/**
 * The preview builds a card from fixed sample values, with rate 0.0 and the trigger false, so the
 * invalid tooltip never appears in it.
 */
@Composable
private fun TPointItemPreview() {
    TPointItem(
        paymentMethodVo = WalletCard.TPointCard(
            "예시은행",
            "5123",
            0L,
            "1",
            PaymentMethod.NormalPaymentMethod(PaymentProviders.PaymentMethod.TPointMethod("asdf", "asdf", "예시은행", "5123", "asdf")),
            true,
        ),
        rate = 0.0,
        onAddPaymentMethodSceneClick = {},
        isInvalidTooltipTriggered = false,
    )
}
