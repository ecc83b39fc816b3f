package parking.home.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.design.typography.DesignColorPalette
import app.design.typography.caption1Bold
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import app.parking.filter.BookingState
import app.parking.filter.FilterOption
import app.parking.filter.FilterState2
import app.parking.filter.ParkingSelection
import app.parking.filter.ParkingStateBase
import app.parking.filter.PassType
import app.config.server.KatecPoint
import parking3.ParkingLot
import parking.filter.ui.ParkingSearchFilterCard
import vertical.common.compose.CommonBottomSheetScaffold
import vertical.common.compose.ScaffoldState

/**
 * All callbacks are passed unchanged to the filter card. This wrapper only sets the card's padding
 * and width.
 */
@Composable
fun ParkingHomeTopBar(
    searchFilter: FilterOption,
    topPadding: Dp,
    isFiltered: Boolean,
    onClickBack: () -> Unit,
    onClickSearch: (String) -> Unit,
    onClickParkingPass: () -> Unit,
    onToggleTypeFilter: (PassType) -> Unit,
    onToggleOptionFilter: (FilterState2.Filter.Options.ParkingOption) -> Unit,
    onClickDateFilter: () -> Unit,
    onClickDetailFilter: (selectedInitial: Boolean) -> Unit
) {
    // The card sits 6dp below the caller's inset. For example, a topPadding of 24dp gives a top
    // padding of 30dp.
    ParkingSearchFilterCard(
        modifier = Modifier
            .padding(
                start = 12.dp,
                end = 12.dp,
                top = 6.dp + topPadding,
            )
            .fillMaxWidth(),
        searchFilter = searchFilter,
        isFiltered = isFiltered,
        onToggleTypeFilter = onToggleTypeFilter,
        onToggleOptionFilter = onToggleOptionFilter,
        onClickDetailFilter = onClickDetailFilter,
        onClickDateFilter = onClickDateFilter,
        onClickBack = onClickBack,
        onClickSearch = onClickSearch,
        onClickParkingPass = onClickParkingPass
    )
}

/**
 * The sheet content keeps a fixed contentHeight, while the collapsed sheet rests at peekHeight.
 * The sheet is non-modal and can be swiped.
 */
@Composable
fun ParkingLotDetailBottomSheet(
    sheetId: Long,
    contentHeight: Dp,
    peekHeight: Dp,
    sheetTopOffset: Dp,
    sheetBottomOffset: Dp,
    sheetMode: Int,
    filter: FilterState2.Filter,
    parkingLotState: ParkingSelection,
    sheetType: ParkingStateBase,
    sheetState: ScaffoldState,
    onClickPriceItem: (ParkingLot, ParkingLot.TotalPriced) -> Unit,
    onClickNavigateToRouteScreen: (KatecPoint, String, String) -> Unit,
    onClickSeasonItemWaiting: (ParkingLot.SeasonItem) -> Unit
) {
    // The sheet is shown for every state except Closed, since showBottomSheet is the negation of
    // this flag.
    val isClose = sheetType is ParkingStateBase.Closed
    val isOpen = isClose && sheetType !is ParkingStateBase.Opened

    // The scaffold body is empty and its container is transparent, so only the sheet draws over
    // whatever lies beneath this full-size layer.
    CommonBottomSheetScaffold(
        sheetContent = {
            SheetParkingLotDetail(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(contentHeight),
                contentHeight = contentHeight,
                peekHeight = peekHeight,
                bottomSheetState = sheetState.bottomSheetState,
                filter = filter,
                parkingLotState = parkingLotState,
                onClickPriceItem = onClickPriceItem,
                onClickNavigateToRouteScreen = onClickNavigateToRouteScreen,
                onClickSeasonItemWaiting = onClickSeasonItemWaiting
            )
        },
        modifier = Modifier
            .fillMaxSize()
            .zIndex(if (isOpen) 1f else 0f),
        scaffoldState = sheetState,
        containerColor = Color.Transparent,
        sheetMinHeight = peekHeight,/* 초기 높이 */
        sheetShape = RoundedCornerShape(
            topStart = 8.dp,
            topEnd = 8.dp
        ),
        sheetContainerColor = Color.White,
        showBottomSheet = !isClose,
        sheetSwipeEnabled = true,
        isModal = false
    ) {}
}

@Composable
fun ParkingPassButton(
    modifier: Modifier = Modifier,
    carState: BookingState,
    onClick: () -> Unit
) {
    // The same shape is used for clipping and for the background, so both follow the 30dp rounded
    // outline.
    val shape = RoundedCornerShape(30.dp)
    // These three `when` blocks must all stay exhaustive over BookingState. A new subtype needs a
    // branch in each. Loading and Error share the unregistered look of RegisterState.
    val bgColor = when (carState) {
        BookingState.LoadingState -> MaterialTheme.colors.primary
        BookingState.ErrorState -> MaterialTheme.colors.primary
        is BookingState.RegisterState -> MaterialTheme.colors.primary
        is BookingState.ManageState -> DesignColorPalette.t_flight
        is BookingState.PassInfoState -> DesignColorPalette.primary5
    }
    val text = when (carState) {
        BookingState.LoadingState -> stringResource(NaviVerticalStringIds.navi_vertical_parking_home_pass_dialog_button_not_registered)
        BookingState.ErrorState -> stringResource(NaviVerticalStringIds.navi_vertical_parking_home_pass_dialog_button_not_registered)
        is BookingState.RegisterState -> stringResource(NaviVerticalStringIds.navi_vertical_parking_home_pass_dialog_button_not_registered)
        is BookingState.ManageState -> stringResource(NaviVerticalStringIds.navi_vertical_parking_home_pass_dialog_button_registered)
        is BookingState.PassInfoState -> stringResource(NaviVerticalStringIds.navi_vertical_parking_home_pass_dialog_button_registered_payment_warning)
    }
    val textColor = when (carState) {
        BookingState.LoadingState -> DesignColorPalette.primary2
        BookingState.ErrorState -> DesignColorPalette.primary2
        is BookingState.RegisterState -> DesignColorPalette.primary2
        is BookingState.ManageState -> DesignColorPalette.bg
        is BookingState.PassInfoState -> DesignColorPalette.bg
    }
    // Clip comes before clickable so the ripple stays inside the pill. Padding comes after
    // clickable so the padded area is tappable too.
    Row(
        modifier = modifier
            .clip(shape)
            .background(
                bgColor,
                shape = shape
            )
            .clickable { onClick() }
            .padding(
                horizontal = 10.dp,
                vertical = 6.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Text(
            text = text,
            style = caption1Bold,
            color = textColor
        )
        Spacer(modifier = Modifier.width(2.dp))
        // The arrow is decorative, since the text already carries the meaning, so it has no
        // content description.
        Image(
            painter = painterResource(
                id = DrawableIds.navi_ic_16_arrow_right_white
            ),
            contentDescription = null
        )
    }
}
