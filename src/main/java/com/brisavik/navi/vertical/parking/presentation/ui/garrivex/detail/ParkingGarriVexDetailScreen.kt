/*
 * Renders the detail page of a parking season ticket in Compose and sends its clicks back to a
 * view model. The route composable installs the event handler and collects the view model's UI
 * state. It passes that state down to a stateless screen. Each screen callback logs an analytics
 * event where one is set, then posts a UiEvent to the view model. The screen stacks a fixed app
 * bar over a scrolling column: the ticket summary, foldable usage, payment and next-payment
 * sections, and the notices. When the state asks for it, a purchase button is laid over the
 * bottom.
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail.GarriVexDetailViewModel.UiEvent
import ui.compose.screen.Shimmer
import date.DateFormatter
import navires.R as NaviR
import analytics.ParkingAnalytics
import parkingres.R
import model.CancelResultType
import parking3.GarriVex.GarriVexState
import seasonticketres.R as GarriVexR
import parking.seasonticket.component.ParkingSeasonTicketTag as ParkingGarriVexTag
import parking.garrivex.detail.FoldableLayout
import seasonticketui.ParkingGarriVexDetailNoticeContent
import app.design.typography.TDesignTheme
import app.design.typography.bg2
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.headlineRegular
import app.design.typography.neutral3
import app.design.typography.neutral5
import app.design.typography.primary2
import app.design.typography.title2Bold
import app.coupon.VerticalPaymentInfo

@Composable
fun ParkingGarriVexDetailScreenRoute(viewModel: GarriVexDetailViewModel, pinCheck: (VerticalPaymentInfo) -> Unit) {
    // Runs the event handler on each composition of the route; pinCheck is handed only to it,
    // never to the screen.
    GarriVexDetailEventHandler(viewModel, pinCheck)

    // Collection pauses while the lifecycle is below STARTED, and the delegate makes each new
    // state recompose the screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    ParkingGarriVexDetailScreen(
        uiState = uiState,
        onClickBack = { viewModel.updateUiEvent(UiEvent.Finish(viewModel.fromPage)) },
        onClickMore = { isRegularType, ticketState ->
            ParkingAnalytics.sendEventClickMore(isRegularType = isRegularType, state = ticketState)
            viewModel.updateUiEvent(UiEvent.ShowMoreDialog(isRegularType, ticketState))
        },
        onClickCarInfo = { isRegularType ->
            ParkingAnalytics.sendEventClickCarSelect(isRegularType = isRegularType)
            if (viewModel.uiState.value.changeCount < 5) {
                viewModel.updateUiEvent(UiEvent.Refresh)
            } else {
                viewModel.updateUiEvent(UiEvent.ShowToast(CancelResultType.CHANGE_CAR_INFO_MAX, false))
            }
        },
        onClickPayment = {
            ParkingAnalytics.sendEventClickPaymentSelect()
            viewModel.updateUiEvent(UiEvent.Close)
        },
        onClickPurchaseBtn = {
            val parkingLotId = viewModel.uiState.value.parkingLotId
            ParkingAnalytics.sendEventClickNextPurchase()
            viewModel.updateUiEvent(UiEvent.MoveToPoiDetail(parkingLotId))
        }
    )
}

@Composable
fun ParkingGarriVexDetailScreen(
    uiState: GarriVexDetailViewModel.UiState,
    onClickBack: () -> Unit,
    onClickMore: (Boolean, GarriVexState) -> Unit,
    onClickCarInfo: (Boolean) -> Unit,
    onClickPayment: () -> Unit,
    onClickPurchaseBtn: () -> Unit
) {
    // Both are nullable, and a null payments list hides the whole payment section below.
    val paymentInfo = uiState.paymentInfo
    val payments = paymentInfo?.payments
    val context = LocalContext.current

    // The Box lets the purchase button be drawn over the scrolling column and anchored to the
    // bottom center.
    Surface(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .background(color = bg2),
            contentAlignment = Alignment.TopStart
        ) {
            // The app bar sits outside the scrolling column, so it stays fixed while the sections
            // scroll; its more action reports the type and state at the time of the click.
            Column {
                // 앱바
                AppBar(
                    title = stringResource(R.string.navi_vertical_parking_season_ticket_detail_title),
                    onBack = onClickBack,
                    onMore = { onClickMore(uiState.isRegularType, uiState.state) }
                )

                Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                    // 정기권 정보
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(color = primary2)
                            .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 24.dp)
                    ) {
                        // The tag is shown from the type flag and remaining days, even before the
                        // product name arrives.
                        ParkingGarriVexTag(isRegularType = uiState.isRegularType, remainingDays = uiState.remainingDays)

                        // Until productName is non-null, a full-width 26 dp shimmer bar holds its
                        // place.
                        uiState.productName?.let {
                            Text(
                                text = it,
                                modifier = Modifier.padding(top = 8.dp),
                                style = title2Bold
                            )
                        } ?: run {
                            Shimmer(modifier = Modifier
                                .fillMaxWidth()
                                .height(26.dp))
                        }
                    }

                    HorizontalDivider()

                    // 정기권 사용 정보
                    FoldableLayout(
                        title = stringResource(R.string.navi_vertical_parking_season_ticket_usage_info_title)
                    ) {
                        // The car-change action is offered only when the state allows a change and
                        // the ticket is still available.
                        ParkingGarriVexDetailUsageInfoContent(
                            parkingLotName = uiState.parkingLotName,
                            periodOfUse = uiState.getPeriodOfUse(context),
                            ticketState = uiState.state,
                            carInfo = uiState.licenseNumber,
                            isChange = uiState.isChange && uiState.isAvailableGarriVex(),
                            onClickCarInfo = { onClickCarInfo(uiState.isRegularType) }
                        )
                    }

                    HorizontalDivider()

                    // 결제 정보
                    payments?.let {
                        FoldableLayout(
                            title = stringResource(R.string.navi_vertical_parking_season_ticket_payment_info_title)
                        ) {
                            // Amounts are passed through as the payment object holds them; the
                            // payment time includes the time of day, and the method is shown by
                            // its enum name.
                            ParkingGarriVexDetailPaymentInfoContent(
                                price = it.amount,
                                subscriptionPrice = it.discountAmount,
                                discountPrice = it.tpointAmount,
                                paymentPrice = it.payAmount,
                                paidAt = DateFormatter.toDateFormatStringWithTime(it.paidAt, context),
                                paidMethod = it.method.name
                            )
                        }
                    }

                    // The next-payment section needs a regular-type, available ticket and a
                    // non-null due date; the divider sits inside the let, so no stray gap appears
                    // when the section is hidden.
                    if (uiState.isRegularType && uiState.isAvailableGarriVex()) {
                        uiState.subscriptionDueAt?.let {
                            HorizontalDivider()

                            // 다음 결제 정보
                            FoldableLayout(
                                title = stringResource(R.string.navi_vertical_parking_season_ticket_next_payment_info_title)
                            ) {
                                ParkingGarriVexDetailNextPaymentInfoContent(
                                    uiState = uiState,
                                    nextPaymentPrice = uiState.subscriptionPrice,
                                    subscriptionDueAt = DateFormatter.toDateFormatString(it, context),
                                    onClickPayment = onClickPayment
                                )
                            }
                        }
                    }

                    HorizontalDivider()

                    // 유의사항
                    ParkingGarriVexDetailNoticeContent(uiState.isRegularType)

                    // Reserves 98 dp at the end of the scroll so the last notice can scroll clear
                    // of the overlaid button, which takes 52 dp plus 16 dp bottom padding, leaving
                    // a 30 dp margin.
                    if (uiState.isShowPurchaseBtn())
                        Spacer(modifier = Modifier
                            .fillMaxWidth()
                            .height(98.dp)
                        )
                }
            }

            when {
                // Drawn after the column inside the Box, so it stays on top of the scrolling
                // content.
                uiState.isShowPurchaseBtn() -> PurchaseButton(
                    modifier = Modifier
                        .padding(start = 20.dp, end = 20.dp, bottom = 16.dp)
                        .align(Alignment.BottomCenter),
                    onClick = onClickPurchaseBtn
                )
            }
        }
    }
}

@Composable
fun AppBar(
    title: String,
    onBack: () -> Unit,
    onMore: () -> Unit
) {
    // The title takes the full remaining width between the two icons because of its weight.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = primary2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 16 dp padding inside the clickable area turns the 24 dp icon into a 56 dp touch
        // target; no content description is given.
        Column(
            modifier = Modifier
                .clickable(onClick = onBack)
                .padding(16.dp)
        ) {
            Image(
                painter = painterResource(NaviR.drawable.navi_ic_24_back_black),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
        }

        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = headlineRegular
        )

        Column(
            modifier = Modifier
                .clickable(onClick = onMore)
                .padding(16.dp)
        ) {
            // No size is set, so the icon keeps its drawable's own size.
            Image(
                painter = painterResource(GarriVexR.drawable.navi_ic_more_season_ticket),
                contentDescription = null
            )
        }
    }
}

@Preview
@Composable
private fun AppBarPreview() {
    // The preview is wrapped in the design theme so the typography and colors resolve.
    TDesignTheme {
        AppBar(
            title = "정기권 상세",
            onBack = {},
            onMore = {}
        )
    }
}

@Composable
private fun HorizontalDivider() {
    // Adds an 8 dp vertical gap between sections, and the gap shows bg2 because the screen's Box
    // is painted the same color.
    Spacer(
        modifier = Modifier
            .height(8.dp)
            .background(color = bg2)
    )
}

@Composable
fun Description(modifier: Modifier = Modifier, text: String) {
    // Secondary text in neutral3 with body2 style; the caller's modifier is applied unchanged.
    Text(
        text = text,
        modifier = modifier,
        color = neutral3,
        style = body2Regular
    )
}

@Composable
private fun PurchaseButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's padding is applied before fillMaxWidth, so the 20 dp side margins lie outside
    // the button. The clip comes before border and background so both follow the small shape.
    // Clickable comes before the inner 15 dp padding, so the whole 52 dp face responds.
    Text(
        text = stringResource(R.string.navi_vertical_parking_season_ticket_purchase_next_ticket),
        modifier = modifier
            .fillMaxWidth()
            .height(52.dp)
            .clip(MaterialTheme.shapes.small)
            .border(
                width = 1.dp,
                color = neutral5,
                shape = MaterialTheme.shapes.small
            )
            .background(MaterialTheme.colors.primary)
            .clickable(onClick = onClick)
            .padding(15.dp),
        color = MaterialTheme.colors.background,
        textAlign = TextAlign.Center,
        style = body1Regular
    )
}
