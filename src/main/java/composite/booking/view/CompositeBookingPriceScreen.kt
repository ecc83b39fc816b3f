/*
 * Builds the price summary card for a composite booking from a CompositeBookingPriceState. It
 * shows a centered title, one layout per priced service item, the remaining price info, a dashed
 * divider, the total, and then the payment method. The isCompleted flag drives two things:
 * BookingPrice uses it to pick the final or estimated label, and the screen uses it to show
 * payment either as a read-only text row or as a PaymentBox. Tapping the PaymentBox hands the
 * state's payment to clickPayment. The screen keeps no state of its own and redraws from whatever
 * state it is given.
 */
package composite.booking.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.booking3.CompositeBookingPriceState
import app.design.typography.DesignColorPalette
import app.design.typography.body1Bold
import app.design.typography.body1Regular
import app.design.typography.headlineBold
import app.design.typography.title2Bold
import app.navigation2.R
import app.vertical.price.VerticalPriceInfoLayout
import app.vertical.price.VerticalPriceItemLayout
import app.util5.toKoreanWonString
import androidx.compose.material.Text
import navi.booking.customview.BookingVerticalDashLine
import payment.PaymentBox

/**
 * Only reads state; the caller owns the state and decides what a payment tap does.
 */
@Composable
internal fun CompositeBookingPriceScreen(
    state: CompositeBookingPriceState,
    clickPayment: (CompositeBookingPriceState.Payment) -> Unit,
) {

    Column(
        modifier = Modifier
            .background(
                color = DesignColorPalette.primary2,
            )
            .padding(
                start = 20.dp,
                top = 24.dp,
                end = 20.dp,
                bottom = 20.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        //제목(예상 금액 정보)
        Text(
            text = stringResource(R.string.navi_vertical_composite_booking_price_content_title),
            style = title2Bold,
            textAlign = TextAlign.Center,
            color = DesignColorPalette.neutral1,
            modifier = Modifier
                .align(alignment = Alignment.CenterHorizontally)
                .padding(
                    top = 8.dp,
                    bottom = 8.dp,
                )
        )

        //서비스 정보
        val hasMultiServiceItem = state.verticalPriceItems.size > 1
        // Details are turned on only when there are two or more items. With one item showDetails
        // is false; with two, both get true. An empty list draws no item layouts and still shows
        // the info, total and payment.
        state.verticalPriceItems.forEach { item ->
            VerticalPriceItemLayout(
                item = item,
                showDetails = hasMultiServiceItem,
            )
        }
        //Item 이외의 정보
        VerticalPriceInfoLayout(
            infos = state.verticalPriceInfos,
        )

        BookingVerticalDashLine(
            modifier = Modifier.padding(
                top = 14.dp,
                bottom = 20.dp,
            ),
        )

        // The total and its label are shown whether or not the booking is done; only the label
        // text changes.
        BookingPrice(
            totalAmount = state.totalAmount,
            isCompleted = state.isCompleted,
        )

        //예매가 완료되었을 경우 결제수단 하나만 표시한다.
        if (state.isCompleted) {
            // The 8dp gap here is smaller than the 20dp gap above the PaymentBox in the other
            // branch.
            Spacer(modifier = Modifier.height(8.dp))
            // The label has weight(1f), so it takes all spare width and pushes the payment name to
            // the right edge.
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = stringResource(R.string.navi_vertical_composite_booking_price_content_payment),
                    modifier = Modifier.weight(1f),
                    style = body1Regular,
                    color = DesignColorPalette.neutral3,
                )
                Text(
                    text = state.payment.name,
                    modifier = Modifier.wrapContentWidth(),
                    style = body1Regular,
                    color = DesignColorPalette.neutral3,
                )
            }
        } else {
            //결제수단 정보
            Spacer(modifier = Modifier.height(20.dp))
            // The box is fixed with no T-point option and no arrow. Coupon and T-point selections
            // are passed only when selectedPayment is non-null; otherwise both are null, even if
            // the state holds values. The click lambda reads state.payment from this composition,
            // so a tap reports the payment as last drawn.
            PaymentBox(
                paymentLogo = state.payment.imageUrl,
                paymentName = state.payment.name,
                tPointAvailable = false,
                showArrow = false,
                tPointAmount = state.payment.tPointAmount,
                selectedCid = state.payment.selectedPayment,
                selectedCoupon = if (state.payment.selectedPayment != null) state.payment.selectedCouponUse else null,
                selectedTPoint = if (state.payment.selectedPayment != null) state.payment.selectedTpointUse else null,
                paymentClick = {
                    clickPayment(state.payment)
                },
            )
        }
    }
}

// Label (final or estimated price) with the total amount in won
@Composable
fun BookingPrice(
    totalAmount: Int,
    isCompleted: Boolean,
) {
    // A when on a Boolean covers true and false, so no else branch is needed.
    val title = when (isCompleted) {
        true -> stringResource(R.string.navi_vertical_composite_booking_price_content_final_price)
        false -> stringResource(R.string.navi_vertical_composite_booking_price_content_estimate_price)
    }
    // The title has weight(1f), so the wrapped amount always sits at the row's right end.
    Row {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = body1Bold,
            color = DesignColorPalette.neutral1,
        )
        // toKoreanWonString is given the composition's Context, and its result is turned into a
        // String with toString before it is shown.
        Text(
            text = totalAmount.toKoreanWonString(LocalContext.current).toString(),
            modifier = Modifier.wrapContentWidth(),
            style = headlineBold,
            color = DesignColorPalette.primary1,
        )
    }
}
