/*
 * Draws three read-only sections of a bill screen: payment, usage and customer details. Each
 * section is a full-width column on the primary2 background, made of labelled rows built with
 * ParkingGarriVexItemRow. Every value slot follows one pattern: a non-null value is shown
 * right-aligned in body1Regular, and a null value is replaced by a 22dp Shimmer with the same
 * weight, so the row keeps its shape while data loads. The functions hold no state of their own.
 * Data comes in from the caller, and the two user actions (choosing a payment method and tapping
 * the lot phone number) go back out through callbacks.
 */
package parking.garrivex.bills

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.coupon.PaymentMethod
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.navigation2.R
import app.parking.purchase.PaymentBox
import app.util5.toKoreanWonString
import date.DateFormatter
import parking.filter.ui.ParkingGarriVexItemRow
import ui.compose.screen.Shimmer

/**
 * Shows the payment deadline, the amount due and the selected payment method, all read from
 * uiState. The deadline and amount rows each shimmer on their own until their field is non-null,
 * and tapping the payment box hands control to onClickPaymentMethod.
 */
@Composable
fun ParkingGarriVexBillsPaymentInfoContent(
    uiState: GarriVexBillViewModel.UiState,
    onClickPaymentMethod: () -> Unit,
) {
    // The context is read once here because both DateFormatter and toKoreanWonString need it to
    // format the values below.
    val context = LocalContext.current

    // This section has 20dp of bottom padding, while the two sections below use 6dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = DesignColorPalette.primary2,
            )
            .padding(
                start = 20.dp,
                end = 20.dp,
                bottom = 20.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The deadline row's value slot takes weight 1f, so the value fills the space the label
        // leaves and its text aligns to the row's end.
        ParkingGarriVexItemRow(
            modifier = Modifier.padding(bottom = 16.dp),
            desc = stringResource(R.string.navi_vertical_parking_season_ticket_bill_payment_expiration_date_desc),
        ) {
            // The deadline is formatted with its time of day and then placed into the "until"
            // string resource. While paymentExpiredAt is null, the slot shows a shimmer instead.
            uiState.paymentExpiredAt?.let { paymentExpiredAt ->
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(
                        R.string.navi_vertical_parking_season_ticket_bill_date_until,
                        DateFormatter.toDateFormatStringWithTime(paymentExpiredAt, context)
                    ),
                    color = DesignColorPalette.neutral1,
                    textAlign = TextAlign.End,
                    style = body1Regular,
                )
            } ?: Shimmer(modifier = Modifier
                .weight(1f)
                .height(22.dp))
        }

        ParkingGarriVexItemRow(
            modifier = Modifier.padding(bottom = 16.dp),
            desc = stringResource(R.string.navi_vertical_parking_season_ticket_bill_payment_price_desc),
        ) {
            // The price is formatted as a won string using the context, and the result is
            // converted with toString before it is passed to Text.
            uiState.paymentPrice?.let { paymentPrice ->
                Text(
                    modifier = Modifier.weight(1f),
                    text = paymentPrice.toKoreanWonString(context).toString(),
                    color = DesignColorPalette.neutral1,
                    textAlign = TextAlign.End,
                    style = body1Regular,
                )
            } ?: Shimmer(modifier = Modifier
                .weight(1f)
                .height(22.dp))
        }

        // When no payment method is selected, the box is highlighted to show that one is needed. It
        // shows no title, no T point and no coupon or T point labels here.
        PaymentBox(
            image = (uiState.selectedPaymentMethod as? PaymentMethod.CardMethod)?.smallImage,
            title = null,
            isSelected = uiState.selectedPaymentMethod == null,
            isError = uiState.isPaymentError,
            tPoint = 0,
            paymentMethod = uiState.selectedPaymentMethod,
            isCouponAble = null,
            isTPointAble = null,
            clickPayment = onClickPaymentMethod,
        )
    }
}

/**
 * Shows the parking lot name, car, usage period and lot phone number. Each value is a separate
 * nullable parameter rather than a UiState, and only the phone number is interactive.
 */
@Composable
fun ParkingGarriVexBillsUsageInfoContent(
    parkingLotName: String?,
    carInfo: String?,
    usageStartDate: String?,
    usageEndDate: String?,
    parkingLotPhone: String?,
    onClickParkingLotPhone: (String) -> Unit,
) {
    // The context is needed only by DateFormatter for the usage period row.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = DesignColorPalette.primary2,
            )
            .padding(
                start = 20.dp,
                end = 20.dp,
                bottom = 6.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ParkingGarriVexItemRow(
            modifier = Modifier.padding(bottom = 16.dp),
            desc = stringResource(R.string.navi_vertical_parking_season_ticket_bill_parking_lot_name_desc),
        ) {
            // When parkingLotName is null, the lot name row shows a shimmer.
            parkingLotName?.let {
                Text(
                    modifier = Modifier.weight(1f),
                    text = it,
                    color = DesignColorPalette.neutral1,
                    textAlign = TextAlign.End,
                    style = body1Regular,
                )
            } ?: Shimmer(modifier = Modifier
                .weight(1f)
                .height(22.dp))
        }

        ParkingGarriVexItemRow(
            modifier = Modifier.padding(bottom = 16.dp),
            desc = stringResource(R.string.navi_vertical_parking_season_ticket_bill_car_info_desc),
        ) {
            // carInfo is shown exactly as given, with no formatting.
            carInfo?.let {
                Text(
                    modifier = Modifier.weight(1f),
                    text = it,
                    color = DesignColorPalette.neutral1,
                    textAlign = TextAlign.End,
                    style = body1Regular,
                )
            } ?: Shimmer(modifier = Modifier
                .weight(1f)
                .height(22.dp))
        }

        // The usage period row joins two dates into a single range.
        ParkingGarriVexItemRow(
            modifier = Modifier.padding(bottom = 16.dp),
            desc = stringResource(R.string.navi_vertical_parking_season_ticket_bill_usage_period_desc),
        ) {
            // Both ends of the range must be present. If either date is null, for example a start
            // date with no end date yet, the whole slot shows a shimmer, so a half-filled range is
            // never drawn. Unlike the payment deadline, these dates are formatted without a time.
            if (usageStartDate != null && usageEndDate != null) {
                Text(
                    modifier = Modifier.weight(1f),
                    text = "${DateFormatter.toDateFormatString(usageStartDate, context)} - ${
                        DateFormatter.toDateFormatString(usageEndDate, context)
                    }",
                    color = DesignColorPalette.neutral1,
                    textAlign = TextAlign.End,
                    style = body1Regular,
                )
            } else {
                // The else branch uses the same shimmer size as the ?: fallbacks, so this row
                // looks the same as the others while loading.
                Shimmer(modifier = Modifier
                    .weight(1f)
                    .height(22.dp))
            }
        }

        // The inquiry row shows the lot phone number.
        ParkingGarriVexItemRow(
            modifier = Modifier.padding(bottom = 16.dp),
            desc = stringResource(R.string.navi_vertical_parking_season_ticket_bill_parking_lot_inquiry_desc),
        ) {
            // The phone number is placed in a weighted Row arranged to the end. The weight fills
            // the slot, but the clickable Text is only as wide as the number, so taps on the empty
            // space beside it do nothing.
            parkingLotPhone?.let { phone ->
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The underline marks the number as tappable. A tap passes the same phone
                    // string that is displayed to onClickParkingLotPhone.
                    Text(
                        modifier = Modifier.clickable { onClickParkingLotPhone(phone) },
                        text = phone,
                        color = DesignColorPalette.neutral1,
                        textAlign = TextAlign.End,
                        style = body1Regular,
                        textDecoration = TextDecoration.Underline,
                    )
                }
            } ?: Shimmer(
                modifier = Modifier
                    .weight(1f)
                    .height(22.dp)
            )
        }
    }
}

/**
 * Shows the customer's name and phone number. Unlike the usage section, this phone number is plain
 * text with no click handler, and no context is read because neither value is formatted.
 */
@Composable
fun ParkingGarriVexBillsUserInfoContent(
    customerName: String?,
    customerPhoneNumber: String?,
) {
    // The column's background and padding match the usage section, so the two sections line up
    // when they are stacked.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = DesignColorPalette.primary2,
            )
            .padding(
                start = 20.dp,
                end = 20.dp,
                bottom = 6.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ParkingGarriVexItemRow(
            modifier = Modifier.padding(bottom = 16.dp),
            desc = stringResource(R.string.navi_vertical_parking_season_ticket_bill_customer_name_desc),
        ) {
            // While customerName is null, the name row shows a shimmer.
            customerName?.let {
                Text(
                    modifier = Modifier.weight(1f),
                    text = it,
                    color = DesignColorPalette.neutral1,
                    textAlign = TextAlign.End,
                    style = body1Regular,
                )
            } ?: Shimmer(modifier = Modifier
                .weight(1f)
                .height(22.dp))
        }

        ParkingGarriVexItemRow(
            modifier = Modifier.padding(bottom = 16.dp),
            desc = stringResource(R.string.navi_vertical_parking_season_ticket_bill_customer_phone_number_desc),
        ) {
            // customerPhoneNumber is displayed exactly as given, with no formatting or underline.
            // Its row shimmers until the value is non-null.
            customerPhoneNumber?.let {
                Text(
                    modifier = Modifier.weight(1f),
                    text = it,
                    color = DesignColorPalette.neutral1,
                    textAlign = TextAlign.End,
                    style = body1Regular,
                )
            } ?: Shimmer(modifier = Modifier
                .weight(1f)
                .height(22.dp))
        }
    }
}
