/*
 * Shows a bill screen in Jetpack Compose and routes its user actions to GarriVexBillViewModel. The
 * route collects the view model's UiState and passes it to a stateless screen. It also turns each
 * user action into a UiEvent sent through updateUiEvent. The screen keeps a fixed toolbar above a
 * scrolling column of foldable sections and a notice block. A floating payment button overlaps the
 * bottom of that column. The screen stores the button's measured height and sizes a trailing
 * spacer from it, so the last content can scroll clear of the button.
 */
package parking.garrivex.bills

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.design.typography.body2Bold
import app.design.typography.DesignColorPalette.bg2
import app.design.typography.primary2
import app.toast.toDp
import ui.vectorres.R
import vertical.common.compose.BottomFloatingButton
import vertical.common.compose.DotText
import vertical.common.compose.Toolbar
import parking.garrivex.detail.FoldableLayout
import app.coupon.PaymentType

/**
 * Binds the view model to the stateless screen. Each callback only forwards a UiEvent, and the
 * phone callback passes along the String it is given. pinCheck never reaches the screen; it goes
 * only to the event handler.
 */
@Composable
fun ParkingGarriVexBillsScreenRoute(
    viewModel: GarriVexBillViewModel,
    pinCheck: (PaymentType) -> Unit
) {
    // Composed before the screen in the same scope and given both the view model and pinCheck.
    ParkingGarriVexBillsEventHandler(viewModel, pinCheck)

    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. Reading
    // .value here means a new UiState recomposes the screen.
    ParkingGarriVexBillsScreen(
        uiState = viewModel.uiState.collectAsStateWithLifecycle().value,
        onClickPaymentMethod = {
            viewModel.updateUiEvent(GarriVexBillViewModel.UiEvent.ShowPaymentPopup)
        },
        onClickPayment = {
            viewModel.updateUiEvent(GarriVexBillViewModel.UiEvent.OnClickPayment)
        },
        onClickParkingLotPhone = {
            viewModel.updateUiEvent(GarriVexBillViewModel.UiEvent.OnClickParkingLotPhone(it))
        },
        finish = {
            viewModel.updateUiEvent(GarriVexBillViewModel.UiEvent.Finish)
        }
    )
}

@Composable
fun ParkingGarriVexBillsScreen(
    uiState: GarriVexBillViewModel.UiState,
    onClickPaymentMethod: () -> Unit,
    onClickPayment: () -> Unit,
    onClickParkingLotPhone: (String) -> Unit,
    finish: () -> Unit
) {
    // Holds the floating button's height in pixels, as reported by onSizeChanged. It starts at 0,
    // so the spacer has no height until the button's first measurement arrives. remember keeps the
    // value across recompositions, and writing it recomposes the spacer.
    val bottomButtonHeight = remember { mutableIntStateOf(0) }

    Surface(modifier = Modifier.fillMaxSize()) {
        // The Box stacks its children, so the button drawn after the column sits on top of the
        // column's bottom edge.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .background(bg2),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This lazyListState is remembered here and is not the state of the verticalScroll
                // column below. The toolbar therefore does not observe that column's scrolling.
                Toolbar(
                    modifier = Modifier,
                    lazyListState = rememberLazyListState(),
                    title = stringResource(R.string.navi_vertical_parking_season_ticket_bill_title),
                    false,
                    onBackClick = finish
                )

                // Only this inner column scrolls, so the toolbar above stays in place.
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    FoldableLayout(title = stringResource(R.string.navi_vertical_parking_season_ticket_usage_info_title)) {
                        ParkingGarriVexBillsUsageInfoContent(
                            uiState.parkingLotName,
                            uiState.plateNumber,
                            uiState.startedAt,
                            uiState.expiredAt,
                            uiState.parkingLotPhone,
                            onClickParkingLotPhone
                        )
                    }
                    HorizontalDivider()

                    // The customer section receives only the user's name and phone.
                    FoldableLayout(title = stringResource(R.string.navi_vertical_parking_season_ticket_bill_customer_info_desc)) {
                        ParkingGarriVexBillsUserInfoContent(uiState.userName, uiState.userPhone)
                    }
                    HorizontalDivider()

                    FoldableLayout(title = stringResource(R.string.navi_vertical_parking_season_ticket_payment_info_title)) {
                        // This section takes the whole uiState, unlike the other sections, which
                        // receive individual fields.
                        ParkingGarriVexBillsPaymentInfoContent(
                            uiState = uiState,
                            onClickPaymentMethod = onClickPaymentMethod
                        )
                    }
                    HorizontalDivider()

                    ParkingGarriVexBillsNoticeContent()

                    // Keeps the last content clear of the floating button.
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(bottomButtonHeight.intValue.toDp())
                    )
                }
            }

            // Aligned to the bottom of the Box and laid over the content. Each new size is written
            // to bottomButtonHeight. For example, a button measured at 168 px gives the spacer 168
            // px worth of height after the toDp conversion. enabled is fixed at true, so the
            // button never reflects uiState.
            BottomFloatingButton(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .onSizeChanged { size ->
                        bottomButtonHeight.intValue = size.height
                    },
                text = stringResource(R.string.navi_vertical_parking_season_ticket_bill_payment_desc),
                enabled = true,
                onClick = onClickPayment
            )
        }
    }
}

/**
 * Adds only a vertical gap of 8 dp between sections. The Box behind is painted bg2, so the gap
 * shows that colour.
 */
@Composable
private fun HorizontalDivider() {
    Spacer(Modifier.height(8.dp).background(bg2))
}

@Composable
fun ParkingGarriVexBillsNoticeContent() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(primary2)
            .padding(start = 20.dp, top = 22.dp, end = 20.dp, bottom = 40.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.navi_vertical_notice_title),
            style = body2Bold
        )

        // The first DotText gets the larger top padding to separate the list from the title.
        DotText(
            text = stringResource(R.string.navi_vertical_parking_season_ticket_bill_notice_desc_1),
            modifier = Modifier.padding(top = 20.dp)
        )

        DotText(
            text = stringResource(R.string.navi_vertical_parking_season_ticket_bill_notice_desc_2),
            modifier = Modifier.padding(top = 8.dp)
        )

        DotText(
            text = stringResource(R.string.navi_vertical_parking_season_ticket_bill_notice_desc_3),
            modifier = Modifier.padding(top = 8.dp)
        )

        DotText(
            text = stringResource(R.string.navi_vertical_parking_season_ticket_bill_notice_desc_4),
            modifier = Modifier.padding(top = 8.dp)
        )

        DotText(
            text = stringResource(R.string.navi_vertical_parking_season_ticket_bill_notice_desc_5),
            modifier = Modifier.padding(top = 8.dp)
        )
    }
}
