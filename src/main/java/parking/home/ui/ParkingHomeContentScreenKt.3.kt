package parking.home.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.parking.filter.FilterState2
import app.parking.filter.ParkingSelection
import app.toast.toDp
import app.toast.toPx
import app.config.server.KatecPoint
import parking3.ParkingLot
import vertical.common.compose.BottomSheetState
import vertical.common.compose.CommonBottomSheetValue
import vertical.common.compose.singleClickable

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
    Column {
        SheetCommonHandle()
        // Only a selected parking lot with prices makes the whole detail clickable
        val detailModifier = if (parkingLotState is ParkingSelection.Lot) {
            // A null TotalPriced means the lot as a whole was clicked rather than a single price.
            modifier.singleClickable(onClick = { onClickPriceItem(parkingLotState.parkingLot, null) })
        } else {
            modifier
        }
        Column(modifier = detailModifier) {
            when (parkingLotState) {
                is ParkingSelection.Lot -> SheetPriceItemContents(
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
    val priceHeight = 60.dp.toPx().toInt()
    // Starts at 60dp until the header reports its measured size; only the height is used.
    var priceHeightState by remember { mutableStateOf(IntSize(0, priceHeight)) }
    val seasonHeight = 150.dp.toPx().toInt()
    // Every item card writes its size here, so the last reported size wins.
    var seasonHeightState by remember { mutableStateOf(IntSize(0, seasonHeight)) }
    // Unkeyed remember: height and localDensity stay as captured on first composition, and only
    // state read inside the block triggers recomputation.
    val listHeight = remember {
        derivedStateOf {
            // Progress rises toward Collapsed: fraction is used as-is when moving to Collapsed and
            // inverted otherwise, so the filler scales the same way in both drag directions.
            val progress = if (sheetState.progress.to == CommonBottomSheetValue.Collapsed)
                sheetState.progress.fraction
            else
                1 - sheetState.progress.fraction
            // Spare height left after the header and a season card, e.g. 400dp - 60dp - 150dp =
            // 190dp, giving a 95dp filler at progress 0.5. It goes negative if the measured parts
            // exceed height.
            val realHeight =
                height - priceHeightState.height.toDp(localDensity) - seasonHeightState.height.toDp(localDensity)
            realHeight * progress
        }
    }
    val listState = remember { LazyListState(0, 0) }
    // 유료, 정기권 앞으로
    val listAfter = if (filter.isTicket) {
        parkingLot.sortedItemsPriorityTicket
    } else {
        parkingLot.sortedItemsPrioritySeason
    }
    val headerModifier =
        modifier.padding(bottom = 6.dp)
    SheetPriceItemHeader(headerModifier, parkingLot, { size: IntSize ->
        priceHeightState = size
    })

    LazyColumn(modifier = Modifier
        .fillMaxSize()
        .padding(horizontal = 20.dp), state = listState) {
        items(listAfter) { item ->
            ParkingHomeItemCardContent(listAfter, filter, parkingLot, onClickPriceItem, onClickSeasonItemWaiting, item, { seasonHeightState = it })
        }
        /** 마지막은 빈 영역을 주자 */

        item {
            Column(modifier = Modifier
                .padding(horizontal = 20.dp)
                .height(listHeight.value)
            ) {
            }
        }
    }
}
