/*
 * Renders three detail sections of a parking subscription screen: a usage block, a payment receipt
 * block and a next-payment block. Each block is a full-width column on the primary2 background
 * with 20dp side and bottom padding. The public composables take plain values and callbacks and
 * hold no state of their own. Only the next-payment block reads the view model's UiState, and only
 * to learn the selected payment method. Values that have not loaded yet are drawn as 22dp Shimmer
 * placeholders in place of text, so callers can render before data arrives.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import parking.filter.ui.ParkingGarriVexItemRow
import app.design.typography.TDesignTheme
import app.design.typography.bg2
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.neutral1
import app.design.typography.neutral3
import app.design.typography.neutral5
import app.design.typography.neutral6
import app.design.typography.primary2
import app.design.typography.title2Bold
import app.util5.toKoreanWonString
import app.review.toTPointString
import ui.compose.screen.Shimmer
import parking3.GarriVex.GarriVexState
import parking.garrivex.detail.NextMonthPaymentBox
import app.coupon.PaymentMethod
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds as StringIds
import androidx.compose.foundation.shape.RoundedCornerShape
import parking.seasonticket.component.ParkingSeasonTicketStateText
import kotlin.Unit

/**
 * Shows lot name, usage period, ticket state and car info as label/value rows. Each field has its
 * own "not loaded" test: a null lot name, an empty period string, a GarriVexState.UNKNOWN state
 * and a null carInfo each swap the value for a Shimmer. isChange and onClickCarInfo are only
 * passed through to LicenseNumberContent, which decides whether the car row is tappable.
 */
@Composable
fun ParkingGarriVexDetailUsageInfoContent(
    parkingLotName: String?,
    periodOfUse: String,
    ticketState: GarriVexState,
    carInfo: String?,
    isChange: Boolean,
    onClickCarInfo: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = primary2)
            .padding(
                start = 20.dp,
                end = 20.dp,
                bottom = 20.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The value gets weight(1f) and End alignment. The Shimmer gets the same weight at 22dp
        // height, so a placeholder takes the same slot as the text that later replaces it.
        ParkingGarriVexItemRow(
            modifier = Modifier.padding(bottom = 16.dp),
            desc = stringResource(StringIds.navi_vertical_parking_season_ticket_parking_lot_name_desc),
            content = {
                if (parkingLotName != null) {
                    Text(
                        modifier = Modifier.weight(1f),
                        text = parkingLotName,
                        color = neutral1,
                        textAlign = TextAlign.End,
                        style = body1Regular,
                    )
                } else {
                    Shimmer(modifier = Modifier
                        .weight(1f)
                        .height(22.dp))
                }
            }
        )
        // An empty periodOfUse, not a null one, marks the period as not loaded. A caller that has
        // no period yet must pass an empty string to get the placeholder.
        ParkingGarriVexItemRow(
            modifier = Modifier.padding(bottom = 16.dp),
            desc = stringResource(StringIds.navi_vertical_parking_season_ticket_usage_period_desc),
            content = {
                if (periodOfUse.isNotEmpty()) {
                    Text(
                        modifier = Modifier.weight(1f),
                        text = periodOfUse,
                        color = neutral1,
                        textAlign = TextAlign.End,
                        style = body1Regular,
                    )
                } else {
                    Shimmer(modifier = Modifier
                        .weight(1f)
                        .height(22.dp))
                }
            }
        )
        // GarriVexState.UNKNOWN is treated as the loading value. Any other state is handed to
        // ParkingSeasonTicketStateText to render, with the same End alignment as the text rows.
        ParkingGarriVexItemRow(
            modifier = Modifier.padding(bottom = 16.dp),
            desc = stringResource(StringIds.navi_vertical_parking_season_ticket_usage_state_desc),
            content = {
                if (ticketState != GarriVexState.UNKNOWN) {
                    ParkingSeasonTicketStateText(
                        modifier = Modifier.weight(1f),
                        state = ticketState,
                        style = body1Regular,
                        color = neutral1,
                        textAlign = TextAlign.End
                    )
                } else {
                    Shimmer(modifier = Modifier
                        .weight(1f)
                        .height(22.dp))
                }
            }
        )
        // The arguments are positional. The localized car-info label lands in
        // LicenseNumberContent's licenseNumber parameter, and onClickCarInfo becomes its onClick.
        // LicenseNumberContent can emit a second row, and both of its rows stack inside this
        // Column.
        LicenseNumberContent(
            stringResource(StringIds.navi_vertical_parking_season_ticket_car_info_desc),
            carInfo,
            isChange,
            onClick = onClickCarInfo
        )
    }
}

/**
 * Builds the receipt: product price, optional coupon and point deductions, an optional divider
 * with the total paid, then payment date and method. paymentPrice is displayed exactly as given
 * and is not derived from the other amounts here. In PaymentInfoPreview4, for example, the caller
 * itself passes 45000 for a 50000 price with 3000 and 2000 deducted.
 */
@Composable
fun ParkingGarriVexDetailPaymentInfoContent(
    price: Int,
    subscriptionPrice: Int?,
    discountPrice: Int?,
    paymentPrice: Int,
    paidAt: String,
    paidMethod: String,
) {
    // Read once at the top of the composable so that every money-formatting call inside the row
    // content lambdas uses the same Context.
    val context = LocalContext.current
    // A deduction counts only if it is non-null and above zero, so null and 0 both hide its row.
    // For example, a subscriptionPrice of 3000 gives true and 0 gives false.
    val hasCoupon = subscriptionPrice != null && subscriptionPrice > 0
    val hasPoint = discountPrice != null && discountPrice > 0

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = primary2)
            .padding(
                start = 20.dp,
                end = 20.dp,
                bottom = 20.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ParkingGarriVexItemRow(
            modifier = Modifier.padding(bottom = 16.dp),
            desc = stringResource(StringIds.navi_vertical_parking_season_ticket_product_price_desc),
            content = {
                Text(
                    modifier = Modifier.weight(1f),
                    text = price.toKoreanWonString(context).toString(),
                    color = neutral1,
                    textAlign = TextAlign.End,
                    style = body1Regular,
                )
            }
        )
        // The coupon line shows subscriptionPrice, not discountPrice, with a minus sign prefixed
        // to the formatted won amount. The row only exists when hasCoupon is true, so the safe
        // call here always has a value.
        if (hasCoupon) {
            ParkingGarriVexItemRow(
                modifier = Modifier.padding(bottom = 16.dp),
                desc = stringResource(StringIds.navi_vertical_coupon),
                content = {
                    Text(
                        modifier = Modifier.weight(1f),
                        text = "-${subscriptionPrice?.toKoreanWonString(context)}",
                        color = neutral1,
                        textAlign = TextAlign.End,
                        style = body1Regular,
                    )
                }
            )
        }
        // Points use toTPointString rather than the won formatter, so this deduction is formatted
        // as points, still with a minus sign in front.
        if (hasPoint) {
            ParkingGarriVexItemRow(
                modifier = Modifier.padding(bottom = 16.dp),
                desc = stringResource(StringIds.navi_vertical_parking_season_ticket_t_point_desc),
                content = {
                    Text(
                        modifier = Modifier.weight(1f),
                        text = "-${discountPrice?.toTPointString(context)}",
                        color = neutral1,
                        textAlign = TextAlign.End,
                        style = body1Regular,
                    )
                }
            )
        }

        // The divider and the highlighted total appear only when at least one deduction row was
        // shown. With no coupon and no points, the receipt goes straight from product price to
        // payment date, and paymentPrice is never displayed.
        if (hasCoupon || hasPoint) {
            // This Column only adds 16dp of bottom padding under the divider. The divider itself
            // is a 1dp-high, full-width Box with a rounded neutral5 background.
            Column(
                modifier = Modifier.padding(bottom = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(
                            color = neutral5,
                            shape = RoundedCornerShape(10.dp)
                        )
                )
            }

            // This row is built inline rather than through ParkingGarriVexItemRow, so the amount
            // can use title2Bold in the theme's primary color instead of body1Regular in neutral1.
            Row(modifier = Modifier.padding(bottom = 16.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Text(
                    text = stringResource(StringIds.navi_vertical_parking_season_ticket_payment_price_desc),
                    color = neutral3,
                    style = body1Regular,
                )

                Text(
                    modifier = Modifier.weight(1f),
                    text = paymentPrice.toKoreanWonString(context).toString(),
                    color = MaterialTheme.colors.primary,
                    textAlign = TextAlign.End,
                    style = title2Bold,
                )
            }
        }

        ParkingGarriVexItemRow(
            modifier = Modifier.padding(bottom = 16.dp),
            desc = stringResource(StringIds.navi_vertical_parking_season_ticket_payment_date_desc),
            content = {
                Text(
                    modifier = Modifier.weight(1f),
                    text = paidAt,
                    color = neutral1,
                    textAlign = TextAlign.End,
                    style = body1Regular,
                )
            }
        )
        // The last row has no bottom padding; the column's own 20dp bottom padding closes the
        // block.
        ParkingGarriVexItemRow(
            desc = stringResource(StringIds.navi_vertical_parking_season_ticket_payment_method_desc),
            content = {
                Text(
                    modifier = Modifier.weight(1f),
                    text = paidMethod,
                    color = neutral1,
                    textAlign = TextAlign.End,
                    style = body1Regular,
                )
            }
        )
    }
}

/**
 * Shows the next charge amount, the next due date, a payment-method box and a fixed hint line. A
 * null nextPaymentPrice hides the amount row. subscriptionDueAt is shown as given, with no
 * placeholder, even when it is empty.
 */
@Composable
fun ParkingGarriVexDetailNextPaymentInfoContent(
    uiState: GarriVexDetailViewModel.UiState,
    nextPaymentPrice: Int?,
    subscriptionDueAt: String,
    onClickPayment: () -> Unit,
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = primary2)
            .padding(
                start = 20.dp,
                end = 20.dp,
                bottom = 20.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (nextPaymentPrice != null) {
            ParkingGarriVexItemRow(
                modifier = Modifier.padding(bottom = 16.dp),
                desc = stringResource(StringIds.navi_vertical_parking_season_ticket_next_payment_price_desc),
                content = {
                    Text(
                        modifier = Modifier.weight(1f),
                        text = nextPaymentPrice.toKoreanWonString(context).toString(),
                        color = neutral1,
                        textAlign = TextAlign.End,
                        style = body1Regular,
                    )
                }
            )
        }
        ParkingGarriVexItemRow(
            modifier = Modifier.padding(bottom = 16.dp),
            desc = stringResource(StringIds.navi_vertical_parking_season_ticket_next_payment_date_desc),
            content = {
                Text(
                    modifier = Modifier.weight(1f),
                    text = subscriptionDueAt,
                    color = neutral1,
                    textAlign = TextAlign.End,
                    style = body1Regular,
                )
            }
        )
        // The property is copied into a local val so the `is PaymentMethod.CardMethod` check can
        // smart-cast it. Any non-card method, or none, passes a null image.
        val paymentMethod = uiState.getSelectedPaymentMethod()
        // The arguments are positional: a card's smallImage or null, a fixed null, a flag that is
        // true when no payment method is selected, hasError fixed to false, the selected method
        // itself, and onClickPayment. The flag and the fifth argument call
        // getSelectedPaymentMethod again rather than reading the local val.
        NextMonthPaymentBox(
            if (paymentMethod is PaymentMethod.CardMethod) {
                paymentMethod.smallImage
            } else {
                null
            },
            null,
            uiState.getSelectedPaymentMethod() == null,
            hasError = false,
            uiState.getSelectedPaymentMethod(),
            onClickPayment
        )
        // This hint row is always drawn 12dp below the payment box, whatever method is selected.
        Row(
            modifier = Modifier.padding(top = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(DrawableIds.navi_ic_16_info_primary1),
                contentDescription = null
            )
            Text(
                modifier = Modifier.padding(start = 4.dp),
                text = stringResource(StringIds.navi_vertical_parking_season_ticket_change_payment_method_desc),
                color = MaterialTheme.colors.primary,
                style = body2Regular,
            )
        }
    }
}

/**
 * Draws the car row for the usage block. licenseNumber is drawn as the left-hand label in neutral3
 * with 20dp after it, and carInfo is the value. When isChange is true, the value sits in a
 * bordered, tappable box with a change label and an arrow, and a hint row follows. When isChange
 * is false, the value is plain end-aligned text. A null carInfo gives a Shimmer in either mode.
 */
@Composable
private fun LicenseNumberContent(
    licenseNumber: String,
    carInfo: String?,
    isChange: Boolean,
    onClick: () -> Unit,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            licenseNumber,
            modifier = Modifier.padding(
                end = 20.dp,
            ),
            color = neutral3,
            style = body1Regular,
        )
        if (isChange) {
            // Modifier order matters here. clip comes first, so the background and the click
            // ripple follow the small shape. clickable comes before padding, so the whole padded
            // box takes taps and calls onClick, not just its inner content.
            Row(
                modifier = Modifier
                    .clip(MaterialTheme.shapes.small)
                    .border(1.dp, neutral6, MaterialTheme.shapes.small)
                    .background(bg2)
                    .clickable { onClick() }
                    .padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 12.dp,
                        bottom = 16.dp,
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Inside the box the car text takes weight(1f) and is start-aligned. This pushes
                // the 12dp spacer, the change label and the arrow image to the box's right edge.
                if (carInfo != null) {
                    Text(
                        modifier = Modifier.weight(1f),
                        text = carInfo,
                        color = neutral1,
                        textAlign = TextAlign.Start,
                        style = body1Regular,
                    )
                    Spacer(Modifier.width(12.dp))
                    Text(
                        text = stringResource(StringIds.navi_vertical_change),
                        color = neutral3,
                        style = body2Regular,
                    )
                    Image(
                        painter = painterResource(DrawableIds.navi_ic_16_arrow_right_big),
                        contentDescription = null,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                    )
                } else {
                    Shimmer(modifier = Modifier
                        .weight(1f)
                        .height(22.dp))
                }
            }
        } else {
            // Without isChange the row has no box and no click handler. The weighted text is
            // end-aligned, so the car info lines up with the values in the other usage rows.
            if (carInfo != null) {
                Text(
                    modifier = Modifier.weight(1f),
                    text = carInfo,
                    color = neutral1,
                    textAlign = TextAlign.End,
                    style = body1Regular,
                )
            } else {
                Shimmer(modifier = Modifier
                    .weight(1f)
                    .height(22.dp))
            }
        }
    }
    // This Row is emitted after the first one, not inside it, so it lands in the caller's Column
    // directly under the car row. It appears only together with the tappable box.
    if (isChange) {
        Row(
            modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(DrawableIds.navi_ic_16_info_primary1),
                contentDescription = null
            )
            Text(
                modifier = Modifier.padding(start = 4.dp),
                text = stringResource(StringIds.navi_vertical_parking_season_ticket_change_car_info_desc),
                color = MaterialTheme.colors.primary,
                style = body2Regular,
            )
        }
    }
}

/**
 * Calls the usage block inside TDesignTheme with every field filled and isChange true, so the
 * bordered car box and its hint row are drawn.
 */
@Composable
private fun UsageInfoPreview1() {
    TDesignTheme {
        ParkingGarriVexDetailUsageInfoContent(
            parkingLotName = "판교역 주차장",
            periodOfUse = "2025.01.01 ~ 2025.12.31",
            ticketState = GarriVexState.IN_USE,
            carInfo = "123가 3456",
            isChange = true,
            onClickCarInfo = {}
        )
    }
}

/**
 * Uses the same arguments as UsageInfoPreview1 but with isChange false, so the car info shows as
 * plain text with no hint row.
 */
@Composable
private fun UsageInfoPreview2() {
    TDesignTheme {
        ParkingGarriVexDetailUsageInfoContent(
            parkingLotName = "판교역 주차장",
            periodOfUse = "2025.01.01 ~ 2025.12.31",
            ticketState = GarriVexState.IN_USE,
            carInfo = "123가 3456",
            isChange = false,
            onClickCarInfo = {}
        )
    }
}

/**
 * With both deductions null, hasCoupon and hasPoint are false, so only the price, date and method
 * rows render.
 */
@Composable
private fun PaymentInfoPreview1() {
    TDesignTheme {
        ParkingGarriVexDetailPaymentInfoContent(
            price = 50000,
            subscriptionPrice = null,
            discountPrice = null,
            paymentPrice = 50000,
            paidAt = "2024.05.05 15:11:19",
            paidMethod = "신한카드****9619 / 일시불",
        )
    }
}

/**
 * Zero deductions behave like null ones: 0 fails the above-zero test, so this renders the same
 * rows as PaymentInfoPreview1.
 */
@Composable
private fun PaymentInfoPreview2() {
    TDesignTheme {
        ParkingGarriVexDetailPaymentInfoContent(
            price = 50000,
            subscriptionPrice = 0,
            discountPrice = 0,
            paymentPrice = 50000,
            paidAt = "2024.05.05 15:11:19",
            paidMethod = "신한카드****9619 / 일시불",
        )
    }
}

/**
 * Only the points deduction is positive here. The points row, the divider and the total row
 * appear, while the 0 coupon stays hidden.
 */
@Composable
private fun PaymentInfoPreview3() {
    TDesignTheme {
        ParkingGarriVexDetailPaymentInfoContent(
            price = 50000,
            subscriptionPrice = 0,
            discountPrice = 2000,
            paymentPrice = 48000,
            paidAt = "2024.05.05 15:11:19",
            paidMethod = "신한카드****9619 / 일시불",
        )
    }
}

/**
 * Both deductions are positive, so both minus rows, the divider and the total all render.
 */
@Composable
private fun PaymentInfoPreview4() {
    TDesignTheme {
        ParkingGarriVexDetailPaymentInfoContent(
            price = 50000,
            subscriptionPrice = 3000,
            discountPrice = 2000,
            paymentPrice = 45000,
            paidAt = "2024.05.05 15:11:19",
            paidMethod = "신한카드****9619 / 일시불",
        )
    }
}

/**
 * Builds a UiState with only state set. The payment box therefore shows whatever
 * getSelectedPaymentMethod returns for UiState's other default properties.
 */
@Composable
private fun NextPaymentInfoPreview1() {
    TDesignTheme {
        ParkingGarriVexDetailNextPaymentInfoContent(
            uiState = GarriVexDetailViewModel.UiState(
                state = GarriVexState.IN_USE,
            ),
            nextPaymentPrice = 50000,
            subscriptionDueAt = "2023.01.01 15:11:19",
            onClickPayment = {}
        )
    }
}
