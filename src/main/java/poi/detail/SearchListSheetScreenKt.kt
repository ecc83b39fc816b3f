/*
 * Renders a bottom sheet of POI search results with a title header, a filter bar, the result list
 * or an empty placeholder, and three dropdown menus drawn over the list. SearchListSheetScreen
 * reads the current UI model from the state holder and passes its fields to SearchListContent,
 * which builds DriveBottomSheet around that content. The composables keep no choice state of their
 * own: dropdown clicks return a modified SearchListOption through callbacks, and the new option
 * and the dropdown visibility flags come back in through the model. Launched effects drive the
 * shared DriveBottomSheetState from visibility and selection changes, and they report sheet
 * progress and list interactions to the caller.
 */
package poi.detail

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.bottomsheet.DriveBottomSheet
import app.bottomsheet.DriveBottomSheetState
import app.bottomsheet.DriveBottomSheetValue
import app.bottomsheet.LocalDriveUIMode
import app.design.DrawableResources
import compose.extension.advancedShadow
import app.design.typography.DesignColorPalette
import app.design.typography.robotoFamily
import app.drive.model.ScreenAction.FilterAction.OnSelectSearchOption as SelectSearchOption
import app.drive.model.DriveUIModel
import app.drive.theme.NaviColors
import app.lab.ConnectorType2
import app.poi.model.PoiDetail
import app.search.state.SearchItem
import app.search.state.SearchListOption
import app.toast.roundRippleClickable
import app.toast.toDp
import app.toast.toTextDp
import drive.viewmodel.DrawableIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Dropdown with exactly two fixed rows: index 0 is All and index 1 is TParking. A tap emits a copy
 * of the current option with only filter replaced, so type, sort and category are carried over.
 * The row whose filter equals the current one is drawn as selected.
 */
@Composable
fun SearchFilterListContent(
    modifier: Modifier,
    searchListOption: SearchListOption,
    isNight: Boolean,
    onSelectSearchOption: (option: SearchListOption) -> Unit
) {
    // Colors switch on isNight, so the same dropdown serves day and night themes; the sort and
    // type dropdowns below use identical styling.
    val backgroundColor: Color = if (isNight) DesignColorPalette.primary2_dark else NaviColors.navi_white
    val borderColor: Color = if (isNight) DesignColorPalette.neutral5_dark else DesignColorPalette.neutral6
    // User scrolling is disabled and the width is fixed at 165dp, so the menu sizes to its two
    // rows and is not a scrollable list.
    LazyColumn(
        modifier = modifier
            .width(165.dp)
            .wrapContentHeight()
            .advancedShadow(
                color = Color(0x0F1C37),
                alpha = 0.1f,
                cornersRadius = 12.dp,
                shadowBlurRadius = 12.dp,
                offsetY = 4.dp,
                offsetX = 0.dp
            )
            .background(color = backgroundColor, shape = RoundedCornerShape(8.dp))
            .border(width = 1.dp, color = borderColor, shape = RoundedCornerShape(8.dp))
            .padding(top = 8.dp, bottom = 8.dp),
        userScrollEnabled = false
    ) {
        // A tap on either row always reports an option, even when that row is already selected.
        items(2) { index ->
            val filter = if (index == 0) SearchListOption.FilterType.All else SearchListOption.FilterType.TParking
            SearchTypeListItemContent(
                modifier = Modifier.clickable {
                    onSelectSearchOption(searchListOption.copy(filter = filter))
                },
                text = filterLabel(filter),
                selected = searchListOption.filter == filter,
                isNight = isNight
            )
        }
    }
}

/**
 * Filter bar above the results. The search type chip on the left appears only for the Drive UI
 * type. The filter chip appears only when category is 20. The sort control on the right is always
 * drawn, but it reacts to taps and is tinted only when category is 10 or 11. The chips only report
 * taps; opening a dropdown depends on the caller setting the matching show flag in the model.
 */
@Composable
fun SearchItemFilterContent(
    isNight: Boolean,
    stateType: DriveUIModel.Type2,
    option: SearchListOption,
    onClickSearchType: () -> Unit,
    onClickFilterType: () -> Unit,
    onClickSortType: () -> Unit,
) {
    // For example, category 20 shows the filter chip with a disabled gray sort control, category
    // 11 hides the filter chip and enables sort, and category 12 gets neither.
    val isFilterVisible = option.category == 20
    val isSortVisible = option.category == 10 || option.category == 11
    val title = typeTitle(option.type)
    val filterTitle = filterLabel(option.filter)
    val sortTitle = sortLabel(option.sort)

    // Only the Drive type offers switching the search type, so in other types the filter chip
    // starts at the left edge.
    val isVisibleType = stateType is DriveUIModel.Type2.Drive

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .padding(start = 16.dp, end = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row {
            if (isVisibleType) {
                // With a height of 36dp and corner radius 18dp the chip is a pill with fully round
                // ends. The clip comes before the ripple so the ripple stays inside the pill, and
                // padding comes after the clickable so the padded area also takes taps.
                Row(
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(36.dp)
                        .background(
                            color = if (isNight) DesignColorPalette.primary2_dark else NaviColors.navi_white,
                            shape = RoundedCornerShape(18.dp)
                        )
                        .border(
                            width = 1.dp,
                            color = if (isNight) DesignColorPalette.neutral6_dark else DesignColorPalette.neutral6,
                            shape = RoundedCornerShape(18.dp)
                        )
                        .clip(RoundedCornerShape(18.dp))
                        .roundRippleClickable { onClickSearchType() }
                        .padding(start = 12.dp, end = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val neutral5 = if (isNight) DesignColorPalette.neutral1_dark else DesignColorPalette.neutral1
                    Text(
                        text = title,
                        modifier = Modifier.wrapContentSize(),
                        color = neutral5,
                        fontFamily = robotoFamily,
                        fontSize = 14.toTextDp(),
                        fontWeight = FontWeight.Normal,
                    )

                    Spacer(modifier = Modifier
                        .width(2.dp)
                        .fillMaxHeight()
                    )
                    Image(
                        painter = painterResource(if (isNight) DrawableResources.navi_ic_16_arrow_down_n else DrawableResources.navi_ic_16_arrow_down),
                        contentDescription = "ic_16_arrow_down",
                        modifier = Modifier
                    )
                }

                // This gap is emitted only with the type chip, so no leading space is left when
                // the chip is hidden.
                Spacer(modifier = Modifier
                    .width(10.dp)
                )
            }

            if (isFilterVisible) {
                // Same pill styling as the type chip, labeled with the current filter text;
                // filterLabel returns an empty label for filter types other than All and TParking.
                Row(
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(36.dp)
                        .background(
                            color = if (isNight) DesignColorPalette.primary2_dark else NaviColors.navi_white,
                            shape = RoundedCornerShape(18.dp)
                        )
                        .border(
                            width = 1.dp,
                            color = if (isNight) DesignColorPalette.neutral6_dark else DesignColorPalette.neutral6,
                            shape = RoundedCornerShape(18.dp)
                        )
                        .clip(RoundedCornerShape(18.dp))
                        .roundRippleClickable { onClickFilterType() }
                        .padding(start = 12.dp, end = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val neutral5 = if (isNight) DesignColorPalette.neutral1_dark else DesignColorPalette.neutral1
                    Text(
                        text = filterTitle,
                        modifier = Modifier.wrapContentSize(),
                        color = neutral5,
                        fontFamily = robotoFamily,
                        fontSize = 14.toTextDp(),
                        fontWeight = FontWeight.Normal,
                    )

                    Spacer(modifier = Modifier.width(2.dp).fillMaxHeight())
                    Image(
                        painter = painterResource(if (isNight) DrawableResources.navi_ic_16_arrow_down_n else DrawableResources.navi_ic_16_arrow_down),
                        contentDescription = "ic_16_arrow_down",
                        modifier = Modifier
                    )
                }
            }
        }

        // The sort control stays visible when disabled, so the current sort label is still
        // readable; clickable(enabled = false) only blocks taps.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .height(36.dp)
                .clickable(enabled = isSortVisible) { onClickSortType() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An enabled control uses the blue icon in both themes; only the disabled state
            // depends on isNight.
            Image(
                painter = painterResource(if (isSortVisible) DrawableIds.ic_16_updown_blue else (if (isNight) DrawableIds.ic_16_updown_n else DrawableIds.ic_16_updown_gray)),
                contentDescription = "ic_16_arrow_down",
                modifier = Modifier
            )

            val sortColor = if (isSortVisible) DesignColorPalette.primary1 else if (isNight) DesignColorPalette.neutral4_dark else DesignColorPalette.neutral4
            Text(
                text = sortTitle,
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterVertically),
                color = sortColor,
                fontFamily = robotoFamily,
                fontSize = 14.toTextDp(),
                fontWeight = FontWeight.Bold,
            )
        }
    }
    // The divider sits outside the Row, so it is emitted into the caller's layout directly below
    // the 60dp bar.
    Spacer(
        modifier = Modifier
            .height(1.dp)
            .fillMaxWidth()
            .background(color = if (isNight) DesignColorPalette.neutral6_dark else DesignColorPalette.neutral6)
    )
}

/**
 * Centered sheet title computed from the option's type and category.
 */
@Composable
fun SearchItemTopContent(
    modifier: Modifier,
    isNight: Boolean,
    option: SearchListOption
) {
    // remember has no key, so the last computed title survives option changes.
    val typeTitle = remember {
        mutableStateOf<String?>(null)
    }
    // Keyed on option, so the title is recomputed each time the option changes, except when
    // category is -1. Example: after a parking search (category 20, type Around) the state holds
    // the nearby-parking title; if the option then switches to category -1, the effect returns
    // early and the header keeps showing the parking title.
    LaunchedEffect(option) {
        if (option.category == -1) {
            return@LaunchedEffect
        }
        typeTitle.value = typeLabel(option.type, option.category)
    }
    // Before the effect has ever set a title, the text falls back to computing the label directly.
    // This also covers the first frame, because the effect runs only after composition.
    Text(
        modifier = modifier
            .padding(top = 12.dp)
            .fillMaxWidth()
            .padding(8.dp),
        text = typeTitle.value ?: typeLabel(option.type, option.category),
        color = if (isNight) DesignColorPalette.neutral1_dark else DesignColorPalette.neutral1,
        textAlign = TextAlign.Center,
        fontSize = 20.toTextDp(),
        fontWeight = FontWeight.Bold,
        fontFamily = robotoFamily,
    )
}

/**
 * Hosts the bottom sheet and ties its state to the model. Selection, visibility, sheet progress
 * and list interactions each run in their own LaunchedEffect. The header, the filter bar, the list
 * and the dropdown overlays are built inside DriveBottomSheet's slots. The connector types
 * argument is accepted but not read here.
 */
@Composable
fun SearchListContent(
    modifier: Modifier,
    dpHeight: Float,
    stateHolder: SearchListStateHolder,
    option: SearchListOption,
    searchList: List<SearchItem>,
    selectedItem: SearchItem?,
    selectedIndex: Int?,
    connectorTypes: List<ConnectorType2>,
    showSearchTypeList: Boolean,
    showFilterTypeList: Boolean,
    showSortTypeList: Boolean,
    onClickItem: (item: PoiDetail) -> Unit,
    onClickVia: (item: PoiDetail) -> Unit,
    onClickDestination: (item: PoiDetail) -> Unit,
    onSelected: (item: PoiDetail) -> Unit,
    onClickSearchType: () -> Unit,
    onClickFilterType: () -> Unit,
    onClickSortType: () -> Unit,
    onSelectSearchOption: (option: SearchListOption, searchFrom: SelectSearchOption.SearchOptionFrom) -> Unit,
    onSheetScrollChanged: () -> Unit,
    onListScrollChanged: () -> Unit
) {
    // The list state lives outside the sheet content, so the scroll position survives
    // recomposition, and the selection effect can scroll the list.
    val listState = rememberLazyListState()
    // Portrait mode gives a full-width sheet; otherwise the sheet is 360dp wide.
    val safeDrive = LocalDriveUIMode.current.isPortrait

    // Wrapping the callbacks lets the long-running effects below call the latest lambda without
    // restarting whenever the caller passes a new one.
    val currentOnSelected by rememberUpdatedState(newValue = onSelected)
    val currentOnSheetScrollChanged by rememberUpdatedState(newValue = onSheetScrollChanged)
    val currentOnListScrollChanged by rememberUpdatedState(newValue = onListScrollChanged)

    val driveBottomSheetState: DriveBottomSheetState = stateHolder.driveBottomSheetState
    val isNight: Boolean = stateHolder.isNight.value
    val visible: Boolean = stateHolder.visible.value
    val type: DriveUIModel.Type2 = stateHolder.type.value
    val sessionKey = selectedItem?.poiDetail?.poi
    // Re-runs when the selected POI, the item's creation time or the index changes, so selecting
    // the same POI again with a new createdTime still triggers the scroll. A new key cancels the
    // previous run mid-animation.
    LaunchedEffect(sessionKey, selectedItem?.createdTime, selectedIndex) {
        // No work happens without both a POI and an index.
        if (selectedItem?.poiDetail?.poi == null) return@LaunchedEffect

        if (selectedIndex == null) return@LaunchedEffect
        // The steps run in order: notify the caller, suspend until the list has scrolled to the
        // item, and only then expand the sheet over 300ms.
        currentOnSelected(selectedItem.poiDetail)
        listState.animateScrollToItem(selectedIndex)

        driveBottomSheetState.animateTo(DriveBottomSheetValue.Expanded, tween(300))
    }

    // Also runs on first composition, so the sheet opens already Expanded or Gone to match the
    // initial visibility, animated over 300ms.
    LaunchedEffect(visible) {
        when(visible) {
            true -> driveBottomSheetState.animateTo(DriveBottomSheetValue.Expanded, tween(300))
            else ->  driveBottomSheetState.animateTo(DriveBottomSheetValue.Gone, tween(300))
        }
    }

    // snapshotFlow emits only when progress actually changes, so the caller is notified on each
    // distinct step of a drag or animation. The progress value itself is not passed on.
    LaunchedEffect(driveBottomSheetState) {
        snapshotFlow { driveBottomSheetState.progress }
            .collect { _ ->
                currentOnSheetScrollChanged()
            }
    }

    // Every interaction, such as a drag start or stop, calls the callback. The list state is
    // attached only when results exist, so an empty list produces no events.
    LaunchedEffect(listState) {
        listState.interactionSource.interactions.collect {
            currentOnListScrollChanged()
        }
    }

    // Click handlers cannot suspend, so the header uses this composition-scoped scope to launch
    // the expand animation; the scope is cancelled when the content leaves composition.
    val coroutineScope: CoroutineScope = rememberCoroutineScope()

    // The fade uses the same 300ms tween as the sheet's show and hide, so alpha and position
    // change together. Applied through graphicsLayer, it fades the whole sheet, header included.
    val animatedScrimAlpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(300),
        label = ""
    )

    // maxHeight converts the caller's dpHeight with toDp, which caps how tall the sheet can grow.
    DriveBottomSheet(
        modifier = modifier
            .graphicsLayer {
                alpha = animatedScrimAlpha
            },
        bottomSheetState = driveBottomSheetState,
        isPortrait = safeDrive,
        sheetModifier = if (safeDrive) Modifier.fillMaxWidth() else Modifier.width(360.dp),
        maxHeight = dpHeight.toDp(),
        backgroundColor = if (isNight) DesignColorPalette.primary2_dark else NaviColors.navi_white,
        handleColor = if (isNight) DesignColorPalette.neutral4_dark else DesignColorPalette.neutral4,
        headerContent = {
            SearchItemTopContent(
                modifier = Modifier
                    .clickable {
                        // Tapping the title expands the sheet even when it is already expanded;
                        // animateTo then has nothing left to move.
                        coroutineScope.launch {
                            driveBottomSheetState.animateTo(DriveBottomSheetValue.Expanded, tween(300))
                        }
                    },
                isNight = isNight,
                option = option
            )
        },
        content = { _, _ ->
            Column(modifier = Modifier.fillMaxWidth()) {
                // Passes the current type so the type chip is shown only in Drive mode.
                SearchItemFilterContent(
                    isNight = isNight,
                    stateType = stateHolder.type.value,
                    option = option,
                    onClickSearchType = onClickSearchType,
                    onClickFilterType = onClickFilterType,
                    onClickSortType = onClickSortType
                )
                // The dropdowns are declared after the list inside the same Box, so they draw on
                // top of it, anchored to the Box's top corners.
                Box {
                    if (searchList.isEmpty()) {
                        // The empty placeholder replaces the LazyColumn, so listState has no
                        // items, and a selection effect that scrolls would have nothing to reach.
                        SearchListEmptyContent(isNight = isNight, message = "검색 결과가 없습니다.")
                    } else {
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            state = listState,
                            verticalArrangement = Arrangement.spacedBy(1.dp)
                        ) {
                            // Items are keyed by position only; each row forwards its own detail,
                            // destination and via taps.
                            items(searchList) { item ->
                                SearchListItem(
                                    item = item,
                                    isNight = isNight,
                                    onClickItem = onClickItem,
                                    onClickDestination = onClickDestination,
                                    onClickVia = onClickVia
                                )
                            }
                        }
                    }
                    // Each overlay tags its choice with a SearchOptionFrom value, so the caller
                    // can tell which menu produced the new option.
                    if (showSearchTypeList) {
                        SearchTypeListContent(
                            modifier = Modifier
                                .align(Alignment.TopStart)
                                .offset(x = 16.dp),
                            searchListOption = option,
                            isNight = isNight,
                            onSelectSearchOption = {
                                onSelectSearchOption(it, SelectSearchOption.SearchOptionFrom.SEARCH)
                            }
                        )
                    }
                    if (showFilterTypeList) {
                        SearchFilterListContent(
                            modifier = Modifier
                                .align(Alignment.TopStart)
                                .offset(x = (if (type is DriveUIModel.Type2.Safety) 16 else 106).dp),
                            searchListOption = option,
                            isNight = isNight,
                            onSelectSearchOption = {
                                onSelectSearchOption(it, SelectSearchOption.SearchOptionFrom.FILTER)
                            }
                        )
                    }
                    if (showSortTypeList) {
                        SearchSortListContent(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .offset(x = (-16).dp),
                            searchListOption = option,
                            isNight = isNight,
                            onSelectSearchOption = {
                                onSelectSearchOption(it, SelectSearchOption.SearchOptionFrom.SORT)
                            }
                        )
                    }
                }
            }
        }
    )
}

/**
 * Placeholder for an empty result list; the 68dp spacers above and below give it a fixed vertical
 * extent inside the sheet.
 */
@Composable
fun SearchListEmptyContent(isNight: Boolean, message: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(68.dp))

        Image(
            painter = painterResource(DrawableResources.navi_img_48_result_none),
            contentDescription = "검색결과 없음",
            modifier = Modifier.size(48.dp)
        )

        Spacer(modifier = Modifier.height(16.dp))

        val neutral3 = if (isNight) DesignColorPalette.neutral3_dark else DesignColorPalette.neutral3
        Text(
            modifier = Modifier,
            text = message,
            color = neutral3,
            fontFamily = robotoFamily,
            fontSize = 16.toTextDp(),
            fontWeight = FontWeight.Normal
        )

        Spacer(modifier = Modifier.height(68.dp))
    }
}

/**
 * Entry point. It reads the model once per recomposition and spreads its fields over
 * SearchListContent. The caller's onClickGoal is passed on as onClickDestination.
 */
@Composable
fun SearchListSheetScreen(
    modifier: Modifier,
    stateHolder: SearchListStateHolder,
    dpHeight: Float,
    onClickItem: (item: PoiDetail) -> Unit,
    onClickVia: (item: PoiDetail) -> Unit,
    onClickGoal: (item: PoiDetail) -> Unit,
    onSelected: (item: PoiDetail) -> Unit,
    onClickSearchType: () -> Unit,
    onClickFilterType: () -> Unit,
    onClickSortType: () -> Unit,
    onSelectSearchOption: (option: SearchListOption, searchFrom: SelectSearchOption.SearchOptionFrom) -> Unit,
    onSheetScrollChanged: () -> Unit,
    onListScrollChanged: () -> Unit,
) {
    val uiModel = stateHolder.uiModel.value

    SearchListContent(
        modifier = modifier,
        dpHeight = dpHeight,
        stateHolder = stateHolder,
        option = uiModel.searchListOption,
        searchList = uiModel.searchList,
        selectedItem = uiModel.selectedItem,
        selectedIndex = uiModel.selectedIndex,
        connectorTypes = uiModel.connectorTypes,
        showSearchTypeList = uiModel.showSearchTypeList,
        showFilterTypeList = uiModel.showFilterTypeList,
        showSortTypeList = uiModel.showSortTypeList,
        onClickItem = onClickItem,
        onClickVia = onClickVia,
        onClickDestination = onClickGoal,
        onSelected = onSelected,
        onClickSearchType = onClickSearchType,
        onClickFilterType = onClickFilterType,
        onClickSortType = onClickSortType,
        onSelectSearchOption = onSelectSearchOption,
        onSheetScrollChanged = onSheetScrollChanged,
        onListScrollChanged = onListScrollChanged
    )
}

/**
 * Only All and TParking have labels; any other filter type yields an empty string, which renders
 * as a blank chip.
 */
private fun filterLabel(filter: SearchListOption.FilterType): String = when (filter) {
    SearchListOption.FilterType.All -> "전체"
    SearchListOption.FilterType.TParking -> "T 제휴 주차장"
    else -> ""
}

/**
 * Distance and Price have labels; any other sort type gives an empty sort label.
 */
private fun sortLabel(sort: SearchListOption.SortType): String = when (sort) {
    SearchListOption.SortType.Distance -> "가까운 순"
    SearchListOption.SortType.Price -> "저렴한 순"
    else -> ""
}

/**
 * Any type other than these two, that is Around, gets the current-location title.
 */
private fun typeTitle(type: SearchListOption.SearchType): String = when (type) {
    SearchListOption.SearchType.ParkingAroundGoal -> "도착지 주변"
    SearchListOption.SearchType.Route -> "경로상"
    else -> "현위치 주변"
}

// Categories 11 and 12 are charging stations, 20 is parking; anything else is a gas station
private fun typeLabel(type: SearchListOption.SearchType, category: Int): String{
    // The type is checked first: ParkingAroundGoal gives the parking-near-destination title
    // whatever the category. The Route type tells only charging (11, 12) from everything else, so
    // a Route search with category 20 is labeled as gas stations.
    return when (type) {
        SearchListOption.SearchType.ParkingAroundGoal-> "도착지 주변 주차장"
        SearchListOption.SearchType.Route -> when(category) {
            11,
            12,
            -> "경로상 충전소"
            else -> "경로상 주유소"
        }
        else -> when(category) {
            11,
            12,
            -> "현위치 주변 충전소"
            20 -> "현위치 주변 주차장"
            else -> "현위치 주변 주유소"
        }
    }
}

/**
 * Two fixed rows: index 0 is Distance and index 1 is Price. A tap emits a copy of the option with
 * only sort replaced.
 */
@Composable
fun SearchSortListContent(
    modifier: Modifier,
    searchListOption: SearchListOption,
    isNight: Boolean,
    onSelectSearchOption: (option: SearchListOption) -> Unit
){
    val backgroundColor: Color = if (isNight) DesignColorPalette.primary2_dark else NaviColors.navi_white
    val borderColor: Color = if (isNight) DesignColorPalette.neutral5_dark else DesignColorPalette.neutral6

    LazyColumn(
        modifier = modifier
            .width(165.dp)
            .wrapContentHeight()
            .advancedShadow(
                color = Color(0x0F1C37),
                alpha = 0.1f,
                cornersRadius = 12.dp,
                shadowBlurRadius = 12.dp,
                offsetY = 4.dp,
                offsetX = 0.dp
            )
            .background(color = backgroundColor, shape = RoundedCornerShape(8.dp))
            .border(width = 1.dp, color = borderColor, shape = RoundedCornerShape(8.dp))
            .padding(top = 8.dp, bottom = 8.dp),
        userScrollEnabled = false
    ) {
        items(2) { index ->
            val sort = if (index == 0) SearchListOption.SortType.Distance else SearchListOption.SortType.Price
            SearchTypeListItemContent(
                modifier = Modifier.clickable {
                    onSelectSearchOption(searchListOption.copy(sort = sort))
                },
                text = sortLabel(sort),
                selected = searchListOption.sort == sort,
                isNight = isNight
            )
        }
    }
}

/**
 * Two fixed rows, Around and ParkingAroundGoal, labeled with typeTitle. Route is never offered
 * here, so this menu can only switch between these two types. A tap replaces only the type, and
 * the category is left as it was.
 */
@Composable
fun SearchTypeListContent(
    modifier: Modifier,
    searchListOption: SearchListOption,
    isNight: Boolean,
    onSelectSearchOption: (option: SearchListOption) -> Unit
){
    val backgroundColor: Color = if (isNight) DesignColorPalette.primary2_dark else NaviColors.navi_white
    val borderColor: Color = if (isNight) DesignColorPalette.neutral5_dark else DesignColorPalette.neutral6

    LazyColumn(
        modifier = modifier
            .width(165.dp)
            .wrapContentHeight()
            .advancedShadow(
                color = Color(0x0F1C37),
                alpha = 0.1f,
                cornersRadius = 12.dp,
                shadowBlurRadius = 12.dp,
                offsetY = 4.dp,
                offsetX = 0.dp
            )
            .background(color = backgroundColor, shape = RoundedCornerShape(8.dp))
            .border(width = 1.dp, color = borderColor, shape = RoundedCornerShape(8.dp))
            .padding(top = 8.dp, bottom = 8.dp),
        userScrollEnabled = false
    ) {
        items(2) { index ->
            val type = if (index == 0) SearchListOption.SearchType.Around else SearchListOption.SearchType.ParkingAroundGoal
            SearchTypeListItemContent(
                modifier = Modifier.clickable {
                    onSelectSearchOption(searchListOption.copy(type = type))
                },
                text = typeTitle(type),
                selected = searchListOption.type == type,
                isNight = isNight
            )
        }
    }
}

/**
 * Shared row for all three dropdowns. A selected row shows its text bold in primary1 with a check
 * icon, which SpaceBetween pushes to the right edge; an unselected row shows only its text in the
 * theme's neutral color.
 */
@Composable
fun SearchTypeListItemContent(
    modifier: Modifier,
    text: String,
    selected: Boolean,
    isNight: Boolean
){
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(start = 20.dp, end = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {

        val neutral5 = if (isNight) DesignColorPalette.neutral1_dark else DesignColorPalette.neutral1

        Text(
            text = text,
            modifier = Modifier,
            color =  if (selected) DesignColorPalette.primary1 else neutral5,
            fontFamily = robotoFamily,
            fontSize = 14.toTextDp(),
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            textAlign = TextAlign.Center
        )
        if (selected) {
            Image(
                painter = painterResource(DrawableResources.navi_ic_24_check_middle_on),
                contentDescription = "check_on",
            )
        }
    }
}
