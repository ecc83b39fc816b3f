package parking.home.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.design.DrawableResources
import app.design.typography.body2Regular
import app.design.typography.neutral2
import app.parking.filter.FilterState
import app.parking.filter.SheetType
import app.toast.toDp
import parking3.ParkingLot
import vertical.common.compose.rememberScrollFlingBehavior

@Composable
fun SheetHeaderFilter(
    modifier: Modifier,
    firstCharName: String?,
    index: Int,
    centeredItemIndex: Int,
    onFocusedItem: (ParkingLot?) -> Unit,
    sortingFilter: FilterState.Filter.ParkingSortType,
    onClickFilter: () -> Unit,
    onSizeChanged: (IntSize) -> Unit,
) {
    val context = LocalContext.current

    // Keyed on isSelected, this fires when the header becomes the centered item, not on every
    // recomposition. It then reports that no parking lot is focused.
    val isSelected = index == centeredItemIndex
    LaunchedEffect(key1 = isSelected, block = {
        if (isSelected) {
            onFocusedItem(null)
        }
    })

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
    sheetType: SheetType,
    filter: FilterState.Filter,
    parkingCameraScrollableAreaTopLine: Dp,
    isSlideExpanded: Boolean,
    firstCharName: String?,
    parkingLots: List<ParkingLot>,
    onFocusedItem: (ParkingLot?) -> Unit,
    onClickParkingLot: (ParkingLot) -> Unit,
    onClickSortFilter: () -> Unit,
) {
    // Sizes are recorded per list index. This map and headerHeight are recreated when parkingLots
    // or sheetType change, so heights from a previous list never map onto new indices.
    val sizeMap = remember(parkingLots, sheetType) { LinkedHashMap<Int, IntSize>() }
    var headerHeight by remember(parkingLots, sheetType) { mutableStateOf<Int>(0) }
    // headerHeight is in pixels and is converted first. For example, a top line of 300.dp with a
    // 40 dp header gives 232.dp. headerHeight is 0 until measured, so the first frame has more
    // padding.
    val itemBottomPadding = parkingCameraScrollableAreaTopLine - 28.dp - headerHeight.toDp()
    val listState = remember(parkingLots, sheetType) {
        LazyListState()
    }
    // Worked example: if item 3 is first visible with a recorded height of 200 px and scrolled 120
    // px, then 120 > 100 gives 4. At exactly half it stays 3. It reads listState, so it recomputes
    // on scroll. Writes to sizeMap alone do not trigger it, because sizeMap is not state.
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

    // This also runs on first composition. A collapsed sheet always starts at the top.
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
        item {
            SheetFilterHeaderContent(
                selectedFilterState = filter,
                centeredItemIndex = centeredIndex.value,
                firstCharName = firstCharName,
                onFocusedItemChanged = {
                    onFocusedItem(it)
                },
                onClickFilter = onClickSortFilter,
                sizeMap = sizeMap
            )
        }
        items(parkingLots) { parkingLot ->
            ParkingHomeCardItem(parkingLot, filter, centeredIndex, onFocusedItem, sizeMap, parkingLots, headerHeight, onClickParkingLot)
        }
    }
}
