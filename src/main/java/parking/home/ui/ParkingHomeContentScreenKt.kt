/*
 * Composables for the parking home screen: a search and filter top bar, a pass button, and a
 * bottom sheet that shows either a parking lot's price details or a local place's details.
 * ParkingLotDetailBottomSheet hosts SheetParkingLotDetail, which picks its body from the
 * ParkingSelection subtype. SheetListContents builds a lazy list with SheetHeaderFilter at
 * position 0 followed by parking lot cards. The header writes its measured size into a map that
 * the list shares with the cards, and the list reads that map to work out which item is centered.
 * Every user action leaves through callback parameters, and no state is kept outside the
 * composables.
 */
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
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import app.design.DrawableResources
import app.design.typography.body2Regular
import app.design.typography.neutral2
import app.parking.filter.FilterState
import app.toast.toDp
import vertical.common.compose.rememberScrollFlingBehavior
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.platform.LocalDensity
import app.toast.toPx
import vertical.common.compose.BottomSheetState
import vertical.common.compose.CommonBottomSheetValue
import vertical.common.compose.singleClickable

@Composable
fun ParkingHomeTopBar(
    searchFilter: FilterOption,
    topPadding: Dp,
    isFiltered: Boolean,
    onClickBack: () -> Unit,
    onClickSearch: (String) -> Unit,
    onClickParkingPass: () -> Unit,
    onToggleTypeFilter: (PassType) -> Unit,
    onToggleOptionFilter: (FilterState2.Filter.ParkingOptionItem.ParkingOption) -> Unit,
    onClickDateFilter: () -> Unit,
    onClickDetailFilter: (selectedInitial: Boolean) -> Unit
) {
    // Most callbacks pass straight through, but two are adapted: a null parking option is dropped
    // instead of forwarded, and a null search text becomes an empty string. The top padding adds
    // 6dp to the inset the caller supplies.
    ParkingSearchFilterCard(
        modifier = Modifier
            .padding(
                start = 12.dp,
                end = 12.dp,
                top = 6.dp + topPadding,
            )
            .fillMaxWidth(),
        uiState = searchFilter,
        expanded = isFiltered,
        onToggleTypeFilter = onToggleTypeFilter,
        onToggleOptionFilter = { it?.let(onToggleOptionFilter) },
        onClickDetailFilter = onClickDetailFilter,
        onClickDateFilter = onClickDateFilter,
        onClickBack = onClickBack,
        onClickSearch = { onClickSearch(it ?: "") },
        onClickPass = onClickParkingPass
    )
}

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
    onClickPriceItem: (ParkingLot, ParkingLot.TotalPriced?) -> Unit,
    onClickNavigateToRouteScreen: (KatecPoint, String, String) -> Unit,
    onClickSeasonItemWaiting: (ParkingLot.SeasonItem) -> Unit
) {
    // The sheet is shown for every state except Closed, which gives it no peek height.
    val isClose = sheetType is ParkingStateBase.Closed
    // When the sheet is open it is raised to zIndex 1 so it draws above sibling layers; when
    // closed it sits at 0 with a peek height of 0.
    val isOpen = !isClose

    // The scaffold's main content lambda is empty, so the sheet is the only thing this scaffold
    // draws. The same contentHeight sets the modifier height and both the price and local sheet
    // heights.
    CommonBottomSheetScaffold(
        sheetContent = {
            SheetParkingLotDetail(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(contentHeight),
                priceSheetHeight = contentHeight,
                localSheetHeight = contentHeight,
                sheetState = sheetState.bottomSheetState,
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
        backgroundColor = Color.Transparent,
        sheetPeekHeight = if (isClose) 0.dp else peekHeight,/* 초기 높이 */
        sheetShape = RoundedCornerShape(
            topStart = 8.dp,
            topEnd = 8.dp
        ),
        sheetBackgroundColor = Color.White,
        isSheetSwipeEnabled = true,
        scrimColor = Color.Transparent
    ) {}
}

@Composable
fun ParkingPassButton(
    modifier: Modifier = Modifier,
    carState: BookingState,
    onClick: () -> Unit
) {
    // Loading, Error and Register all share the primary background and the "not registered" label.
    // Only ManageState and PassInfoState change the look.
    val shape = RoundedCornerShape(30.dp)
    // None of the three when expressions has an else branch, so a new BookingState subtype has to
    // be handled in all three.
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
    // Clip comes before background and clickable so the ripple stays inside the rounded shape.
    // Padding comes after clickable, so the whole pill, padding included, reacts to taps.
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
        Image(
            painter = painterResource(
                id = DrawableIds.navi_ic_16_arrow_right_white
            ),
            contentDescription = null
        )
    }
}

@Composable
fun SheetHeaderFilter(
    modifier: Modifier,
    firstCharName: String?,
    index: Int,
    centeredItemIndex: Int,
    onFocusedItem: (ParkingLot?) -> Unit,
    sortingFilter: FilterState2.Filter.ParkingSortItem,
    onClickFilter: () -> Unit,
    onSizeChanged: (IntSize) -> Unit,
) {
    val context = LocalContext.current

    // The header is focused when its index matches the centered index that SheetListContents
    // derives. An unknown size gives -1, which never matches.
    val isSelected = index == centeredItemIndex
    // Keyed on isSelected, so the effect runs only when the selection flips. Focus is cleared
    // once, when the header becomes centered, and not on every recomposition while it stays
    // centered.
    LaunchedEffect(key1 = isSelected, block = {
        if (isSelected) {
            onFocusedItem(null)
        }
    })

    // onSizeChanged comes after padding, so the size it reports includes the 5dp top and 9dp
    // bottom padding. The 48dp minimum height is a floor for that size.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .padding(start = 20.dp, top = 5.dp, end = 20.dp, bottom = 9.dp)
            .onSizeChanged { size ->
                onSizeChanged(size)
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null name shows as empty text, but the row still keeps its height.
        Text(
            modifier = Modifier,
            text = firstCharName ?: "",
            color = neutral2,
            style = body2Regular
        )
        Row(
            modifier = Modifier.clickable {
                onClickFilter()
            },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The context is needed because toSortName resolves the label from resources.
            Text(
                modifier = Modifier.padding(top = 7.dp, bottom = 7.dp),
                text = sortingFilter.type.toSortName(context),
                color = neutral2,
                style = body2Regular
            )
            Image(
                modifier = Modifier.padding(
                    start = 2.dp,
                    end = 8.dp,
                    top = 9.dp,
                    bottom = 9.dp
                ),
                painter = painterResource(id = DrawableResources.navi_ic_16_arrow_down),
                contentDescription = null,
            )
        }
    }
}


@Composable
fun SheetListContents(
    sheetType: ParkingStateBase,
    filter: FilterState2.Filter,
    parkingCameraScrollableAreaTopLine: Dp,
    isSlideExpanded: Boolean,
    firstCharName: String?,
    parkingLots: List<ParkingLot>,
    onFocusedItem: (ParkingLot?) -> Unit,
    onClickParkingLot: (ParkingLot) -> Unit,
    onClickSortFilter: () -> Unit,
) {
    // Every remember here is keyed on parkingLots and sheetType, so a new list or sheet state
    // resets the sizes, the header height and the scroll position together. sizeMap is a plain
    // map, not snapshot state, so writing to it causes no recomposition. It is only re-read when
    // the list scroll state changes.
    val sizeMap = remember(parkingLots, sheetType) { LinkedHashMap<Int, IntSize>() }
    val headerHeightState = remember(parkingLots, sheetType) { mutableStateOf<Int>(0) }
    val headerHeight by headerHeightState
    // Example: a top line of 300dp and a header height of 40dp give 300 − 28 − 40 = 232dp of
    // bottom padding. This lets the last cards scroll up to the camera area. headerHeight is
    // stored in pixels and converted with toDp.
    val itemBottomPadding = parkingCameraScrollableAreaTopLine - 28.dp - headerHeight.toDp()
    val listState = remember(parkingLots, sheetType) {
        LazyListState()
    }
    // Example: if the first visible index is 2, its recorded height is 100 and the scroll offset
    // is 60, then 60 > 50 and the result is 3. An offset of 40 gives 2.
    val centeredIndex = remember(parkingLots, sheetType) {
        derivedStateOf {
            // 첫 번째로 보이는 아이템이 절반 넘게 스크롤되면 다음 아이템의 인덱스, 크기를 아직 모르면 -1
            val index = listState.firstVisibleItemIndex
            val size = sizeMap[index]
            if (size != null) {
                if (listState.firstVisibleItemScrollOffset > size.height * 0.5) {
                    index + 1
                } else {
                    index
                }
            } else -1
        }
    }

    // Collapsing the sheet returns the list to the top, so it reopens at the header. The effect
    // also runs on first composition when the sheet starts collapsed.
    LaunchedEffect(key1 = isSlideExpanded) {
        if (isSlideExpanded.not()) listState.scrollToItem(0, 0)
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(bottom = itemBottomPadding),
        reverseLayout = false,
        flingBehavior = rememberScrollFlingBehavior(),
    ) {
        // The header sits at list position 0. Its index parameter and its sizeMap key are both 0,
        // which matches LazyColumn's firstVisibleItemIndex for this item.
        item {
            SheetHeaderFilter(
                modifier = Modifier,
                firstCharName = firstCharName,
                index = 0,
                centeredItemIndex = centeredIndex.value,
                onFocusedItem = {
                    onFocusedItem(it)
                },
                sortingFilter = filter.sort,
                onClickFilter = onClickSortFilter,
                onSizeChanged = { sizeMap[0] = it }
            )
        }
        // Called in a lambda: a class can't stand as a composable function type on the JVM.
        items(parkingLots.size, itemContent = { ParkingHomeCardItem(parkingLots, filter, centeredIndex, onFocusedItem, sizeMap, parkingLots, headerHeightState, onClickParkingLot)(this, it) })
    }
}

@Composable
fun SheetParkingLotDetail(
    modifier: Modifier,
    priceSheetHeight: Dp,
    localSheetHeight: Dp,
    sheetState: BottomSheetState,
    filter: FilterState2.Filter,
    parkingLotState: ParkingSelection,
    onClickPriceItem: (ParkingLot, ParkingLot.TotalPriced?) -> Unit,
    onClickNavigateToRouteScreen: (KatecPoint, String, String) -> Unit,
    onClickSeasonItemWaiting: (ParkingLot.SeasonItem) -> Unit
) {
    // The handle sits above the clickable area, so tapping the handle never triggers
    // onClickPriceItem.
    Column {
        SheetCommonHandle()
        // Only a selected parking lot with prices makes the whole detail clickable
        val detailModifier = if (parkingLotState is ParkingSelection.RecommendSelection) {
            // A tap on the detail area reports the lot with a null price, as opposed to a tap on a
            // specific price item.
            modifier.singleClickable(onClick = { onClickPriceItem(parkingLotState.parkingLot, null) })
        } else {
            modifier
        }
        Column(modifier = detailModifier) {
            // Both bodies get the sheet height minus 28dp, the same amount SheetListContents
            // subtracts. Any other selection type leaves only the handle visible.
            when (parkingLotState) {
                is ParkingSelection.RecommendSelection -> SheetPriceItemContents(
                    Modifier,
                    sheetState,
                    priceSheetHeight - 28.dp,
                    filter,
                    parkingLotState.parkingLot,
                    onClickPriceItem,
                    onClickSeasonItemWaiting
                )
                is ParkingSelection.Local -> SheetLocalContents(
                    Modifier,
                    sheetState,
                    localSheetHeight - 28.dp,
                    parkingLotState.parkingLot,
                    onClickNavigateToRouteScreen
                )
                else -> {}
            }
        }
    }
}

@Composable
fun SheetPriceItemContents(
    modifier: Modifier,
    sheetState: BottomSheetState,
    height: Dp,
    filter: FilterState2.Filter,
    parkingLot: ParkingLot,
    onClickPriceItem: (ParkingLot, ParkingLot.TotalPriced?) -> Unit,
    onClickSeasonItemWaiting: (ParkingLot.SeasonItem) -> Unit
) {
    val localDensity = LocalDensity.current
    // These values are starting guesses, in pixels, for the price header (60dp) and season area
    // (150dp). They are used until a real measurement replaces them.
    val priceHeight = 60.dp.toPx().toInt()
    var priceHeightState by remember { mutableStateOf(IntSize(0, priceHeight)) }
    val seasonHeight = 150.dp.toPx().toInt()
    val seasonHeightHolder = remember { mutableStateOf(IntSize(0, seasonHeight)) }
    val seasonHeightState by seasonHeightHolder
    // The height comes from the sheet's drag progress. Example: a height of 400dp minus 60dp and
    // 150dp leaves 190dp. With a target of Collapsed and a fraction of 0.25, that is 47.5dp. If
    // the target is not Collapsed, the same fraction gives 142.5dp.
    val listHeight = remember {
        derivedStateOf {
            val progress = if (sheetState.progress.to == CommonBottomSheetValue.Collapsed)
                sheetState.progress.fraction
            else
                1 - sheetState.progress.fraction
            val realHeight =
                height - priceHeightState.height.toDp(localDensity) - seasonHeightState.height.toDp(localDensity)
            realHeight * progress
        }
    }
    // remember has no key here, so the scroll position is kept when parkingLot changes.
    val listState = remember { LazyListState(0, 0) }
    // 유료, 정기권 앞으로
    val listAfter = if (filter.isTicket()) {
        // isTicket chooses between the lot's two precomputed orderings, ticket-first or
        // season-first.
        parkingLot.sortedItemsPriorityTicket
    } else {
        parkingLot.sortedItemsPrioritySeason
    }
    val headerModifier =
        modifier.padding(bottom = 6.dp)
    // The header's measured size replaces the 60dp guess, and listHeight recomputes because it
    // reads priceHeightState.
    SheetPriceItemHeader(headerModifier, parkingLot, { size: IntSize ->
        priceHeightState = size
    })

    LazyColumn(modifier = Modifier
        .fillMaxSize()
        .padding(horizontal = 20.dp), state = listState) {
        // seasonHeightHolder is passed to each card's content.
        items(listAfter.size, itemContent = { ParkingHomeItemCardContent(listAfter, filter, parkingLot, onClickPriceItem, onClickSeasonItemWaiting, listAfter, seasonHeightHolder)(this, it) })
        /** 마지막은 빈 영역을 주자 */

        item {
            // The spacer's height follows listHeight, so the trailing blank area grows and shrinks
            // as the sheet is dragged.
            Column(modifier = Modifier
                .padding(horizontal = 20.dp)
                .height(listHeight.value)
            ) {
            }
        }
    }
}
