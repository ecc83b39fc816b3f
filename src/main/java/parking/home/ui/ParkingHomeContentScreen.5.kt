package parking.home.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import designsystem.TDesignTheme
import app.config.server.KatecPoint
import kotlinx.collections.immutable.persistentListOf
import app.parking.filter.BookingState
import app.parking.filter.ExpandState
import app.parking.filter.FilterOption
import app.parking.filter.FilterState2
import app.parking.filter.MapState
import app.parking.filter.ParkingHomeUiState
import app.parking.filter.PassType
import parking3.ParkingLot
import vertical.common.compose.ScaffoldState

/**
 * Holds no state of its own. Everything it shows comes from uiState, filterState and the two sheet
 * scaffold states, and every user action goes back through a callback. Layout heights arrive as
 * parameters.
 */
@Composable
fun ParkingHomeContentScreen(
    containerColor: Color,
    topBarHeight: Dp,
    sheetPeekHeight: Dp,
    sheetLines: Int,
    lotSheetMaxHeight: Dp,
    lotSheetMinHeight: Dp,
    mySheetMaxHeight: Dp,
    mySheetMinHeight: Dp,
    isTicketSuggestVisible: Boolean,
    isFloatingVisible: Boolean,
    uiState: ParkingHomeUiState,
    filterState: FilterState2,
    seasonBtnState: MapState,
    seasonBillsBtnState: ExpandState,
    sheetStatePriceItem: ScaffoldState,
    sheetStateMyParking: ScaffoldState,
    onSizeChanged: (IntSize) -> Unit,
    onClickBack: () -> Unit,
    onClickSearch: (searchTxt: String) -> Unit,
    onClickParkingPass: () -> Unit,
    onToggleTypeFilter: (passType: PassType) -> Unit,
    onToggleOptionFilter: (option: FilterState2.Filter.ParkingOptionItem.ParkingOption) -> Unit,
    onClickDateFilter: () -> Unit,
    onClickDetailFilter: (foldDetailOptionFilter: Boolean) -> Unit,
    onClickPriceItem: (parkingLotName: ParkingLot, totalPriced: ParkingLot.TotalPriced) -> Unit,
    onClickNavigateToRouteScreen: (point: KatecPoint, priceName: String, productName: String) -> Unit,
    onClickMyCarSheetClose: () -> Unit,
    onClickMyCarSheetParkingPass: () -> Unit,
    onClickMyCarSheetCarInfo: () -> Unit,
    onClickSeason: () -> Unit,
    onClickSeasonPayment: () -> Unit,
    onClickSearchAgain: () -> Unit,
    onClickGps: () -> Unit,
    onClickTicketSuggestBtn: () -> Unit,
    onClickCloseRedZone: () -> Unit,
    onClickProductRequest: () -> Unit,
    onClickSeasonItemWaiting: (item: ParkingLot.SeasonItem?) -> Unit,
) {

    // If the filter is not a FilterScreenState, or its filter is null, this counts as unfolded, so
    // the ticket suggestion stays visible.
    val isDetailFilterFold = (uiState.searchFilter as? FilterOption.FilterScreenState)?.filter?.isFoldDetailOptionFilter ?: false

    // Reports this full-screen Box's pixel size to the caller on the first layout and again
    // whenever it changes.
    Box(modifier = Modifier.fillMaxSize().onSizeChanged(onSizeChanged)) {
        // Box children stack in declaration order, so each later one draws over the earlier ones.
        // The two bottom sheets come last and cover the top bar, the banner and the floating
        // buttons.
        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start)
        {
            /** 상단 top bar */
            ParkingHomeTopBar(
                filter = uiState.searchFilter,
                topBarHeight = topBarHeight,
                foldDetailOptionFilter = isDetailFilterFold,                
                onClickBack = onClickBack,
                onClickSearch = onClickSearch,
                onClickParkingPass = onClickParkingPass,
                onToggleTypeFilter = onToggleTypeFilter,
                onToggleOptionFilter = onToggleOptionFilter,
                onClickDateFilter = onClickDateFilter,
                onClickDetailFilter = { onClickDetailFilter(it) }
            )

            // 티켓 추천 버튼
            AnimatedVisibility(
                visible = !isDetailFilterFold,
                enter = fadeIn(animationSpec = snap(500)),
                exit = fadeOut(animationSpec = tween(0))
            ) {
                // Shown only while the detail filter is unfolded. Both transitions are instant:
                // snap(500) waits 500 ms and then shows the content with no fade, and tween(0)
                // hides it in the same frame.
                ParkingTicketSuggest(
                    modifier = Modifier.padding(start = 18.dp, top = 12.dp),
                    uiState = uiState,
                    onClick = onClickTicketSuggestBtn
                )
            }
        }

        // 붉은 띠 배너
        ParkingRedZoneFloating(
            modifier = Modifier.align(Alignment.Center),
            ticketSuggest = uiState.ticketSuggest,
            onClickCancel = onClickCloseRedZone,
            onClickRequest = onClickProductRequest
        )

        /** 정기권 floating */
        ParkingBottomFloating(
            modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter),
            seasonBtnState = seasonBtnState,
            seasonBillsBtnState = seasonBillsBtnState,
            ticketSuggest = uiState.ticketSuggest,
            isMyCarVisible = isTicketSuggestVisible,
            isTicketSuggestVisible = isFloatingVisible,
            onClickSeason = onClickSeason,
            onClickSeasonPayment = onClickSeasonPayment,
            onClickSearchAgain = onClickSearchAgain,
            onClickGps = onClickGps
        )

        // 주차장 상세 바텀 시트
        ParkingLotDetailBottomSheet(
            containerColor = containerColor,
            maxHeight = lotSheetMinHeight,
            minHeight = lotSheetMaxHeight,
            topBarHeight = mySheetMinHeight,
            sheetPeekHeight = sheetPeekHeight,
            sheetLines = sheetLines,
            filter = filterState.filter,
            parkingLot = uiState.parkingLot,
            sheetType = uiState.sheetType,
            sheetStateScaffold = sheetStatePriceItem,
            onClickPriceItem = onClickPriceItem,
            onClickNavigateToRouteScreen = onClickNavigateToRouteScreen,
            onClickSeasonParkingPassItem = onClickSeasonItemWaiting
        )

        // 차량 & 정기권 상세 시트
        MyParkingBottomSheet(
            containerColor = containerColor,                
            maxHeight = mySheetMaxHeight,
            minHeight = mySheetMinHeight,
            sheetPeekHeight = sheetPeekHeight,
            sheetLines = sheetLines,                
            sheetType = uiState.sheetType,
            sheetStateMyParking = sheetStateMyParking,
            car = uiState.car,
            onClickClose = onClickMyCarSheetClose,
            onClickCarInfo = onClickMyCarSheetCarInfo,
            onClickParkingPass = onClickMyCarSheetParkingPass
        )
    }
}

@Composable
fun ParkingHomeFrontPreview() {

    TDesignTheme {
        // Only uiState is passed, so every other holder comes from rememberParkingHomeState's
        // default arguments. The state holds one sample booking so the booking UI has data to
        // draw.
        val state = rememberParkingHomeState(
            uiState =
                ParkingHomeUiState(
                    bookingState = BookingState(
                        bookings = persistentListOf<BookingState.BookingInfo>(
                            BookingState.BookingInfo(
                                serviceName = "수원역 서측 제1주차장",
                                time = "15:40 예약",
                                currentBookingState = 3,
                                lastUpdate = "14:45"
                            )
                        )
                    )
                )
        )

        // Previews ParkingHomeContent with the remembered state, not ParkingHomeContentScreen with
        // explicit parameters.
        ParkingHomeContent(state = state)
    }
}
