package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import androidx.activity.result.ActivityResult
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.bootstrap.AppHolder
import app.domain.CompositePoiBrataVio
import app.parking10.ParkingState
import app.place3.PlaceInfo
import app.poi.tabs.PoiTabList
import app.poi.tabs.Tab
import app.tracking.screen.AnalyticsTracker
import app.navigation2.ColorResources
import parking.response.ElectroResp.Charger.ChargerState
import vertical.R as VerticalR
import bratavio.CompositeBrataVioList
import bratavio.CompositeParkingInfo
import bratavio.CompositeProductList
import bratavio.CompositePoiSummary as PoiSummaryContent
import bratavio.CompositeValetInfoList
import composite.CompositeFacade
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import parking.CompositePoiParkingInfo
import summary.CompositePoiSummary

/** Height of the place-detail toolbar; the list starts below it. */
val compositePoiToolbarHeight: Dp = 56.dp

/** Bottom padding of the list when its last section is taller than the visible list. */
val compositePoiDefaultBottomPadding: Dp = 80.dp

/** The tab at [index] of the strip. */
operator fun PoiTabList.get(index: Int): Tab = tabs[index]

/** The pass card needs an ID registration before the pass can be used. */
val CompositePoiParkingInfo.ParkingPassInfo.needRegisterId: Boolean
    get() = isParkingPathUser && !isIdRegistered

/** The user holds the parking pass and its ID is registered. */
val CompositePoiParkingInfo.ParkingPassInfo.isRegistered: Boolean
    get() = isParkingPathUser && isIdRegistered

// region list sections

/** Counts the items a section adds to a lazy list, and their keys, without composing them. */
private class ItemCounter : LazyListScope {
    var count = 0
    val keys = ArrayList<Any?>()

    override fun item(key: Any?, contentType: Any?, content: @Composable LazyItemScope.() -> Unit) {
        count++
        keys += key
    }

    override fun items(
        count: Int,
        key: ((index: Int) -> Any)?,
        contentType: (index: Int) -> Any?,
        itemContent: @Composable LazyItemScope.(index: Int) -> Unit,
    ) {
        this.count += count
        repeat(count) { keys += key?.invoke(it) }
    }

    @OptIn(ExperimentalFoundationApi::class)
    override fun stickyHeader(key: Any?, contentType: Any?, content: @Composable LazyItemScope.() -> Unit) {
        count++
        keys += key
    }
}

private fun countItems(section: LazyListScope.() -> Unit): Int = ItemCounter().apply(section).count

/**
 * Where each tab's section starts in the detail list, in list order: the summary and the tab
 * strip come first, then products (first tab), parking (second), valet (fourth) and EV charging
 * (third), as CompositePoiDetailSuccessScreen adds them.
 */
private fun sectionStarts(state: PoiDetailState.ContentState): List<Pair<Class<out Tab>, Int>> {
    val starts = ArrayList<Pair<Class<out Tab>, Int>>()
    var index = state.poiSummary.itemCount + state.tabList.itemCount
    starts += Tab.FirstTab::class.java to index
    index += countItems {
        CompositeProductList(state.products, {}, {}, state.parkingInfo != null, state.brataVio != null, state.valetInfo != null, {})
    }
    if (state.parkingInfo != null) {
        starts += Tab.SecondTab::class.java to index
        index += countItems { CompositeParkingInfo(state.parkingInfo, {}, {}, {}, {}, {}, { _, _ -> }) }
    }
    if (state.valetInfo != null) {
        starts += Tab.FourthTab::class.java to index
        index += countItems { CompositeValetInfoList(state.valetInfo) { _, _ -> } }
    }
    if (state.brataVio != null) {
        starts += Tab.ThirdTab::class.java to index
        index += countItems { electroSection(state.brataVio) }
    }
    starts += Tab::class.java to index
    return starts
}

private fun LazyListScope.electroSection(brataVio: CompositePoiBrataVio) = CompositeBrataVioList(
    brataVio, {}, {}, {}, {}, {}, { _, _ -> }, { _, _ -> }, { _, _, _ -> }, { _, _, _ -> },
    { _, _ -> }, { _, _ -> }, { _, _ -> },
)

/** List index of the station's review item, where the review menu scrolls to. */
fun getElectroReviewListIndex(state: PoiDetailState): Int {
    val content = state as? PoiDetailState.ContentState ?: return 0
    val brataVio = content.brataVio ?: return 0
    val start = sectionStarts(content).firstOrNull { it.first == Tab.ThirdTab::class.java }?.second ?: return 0
    val keys = ItemCounter().apply { electroSection(brataVio) }.keys
    return start + keys.indexOf("리뷰").coerceAtLeast(0)
}

/** List index of the first item of the tab's section; the top of the list when there is none. */
fun getListItemIndexByTabIndex(tabIndex: Int, state: PoiDetailState): Int {
    val content = state as? PoiDetailState.ContentState ?: return 0
    val tab = content.tabList.tabs.getOrNull(tabIndex) ?: return 0
    return sectionStarts(content).firstOrNull { it.first == tab.javaClass }?.second ?: 0
}

/** Scroll offset for a tab's section: it stops just below the pinned tab strip. */
fun getOffsetByTabIndex(tabIndex: Int, state: PoiDetailState, tabHeightPx: Int): Int =
    if (state is PoiDetailState.ContentState && tabIndex > 0) -tabHeightPx else 0

/** The tab whose section holds the list item; the first tab above the sections. */
fun getTabIndexByListItemIndex(listItemIndex: Int, state: PoiDetailState): Int {
    val content = state as? PoiDetailState.ContentState ?: return 0
    val section = sectionStarts(content).dropLast(1).lastOrNull { it.second <= listItemIndex } ?: return 0
    return content.tabList.tabs.indexOfFirst { it.javaClass == section.first }.coerceAtLeast(0)
}

/**
 * Pixel height of the last section, when all its items are laid out; -1 when they are not, or
 * the list has no section after the tab strip.
 */
fun getLastItemGroupHeight(lazyListState: LazyListState, state: PoiDetailState.ContentState): Int {
    val starts = sectionStarts(state)
    val lastStart = starts.dropLast(1).lastOrNull()?.second ?: return -1
    val end = starts.last().second
    val visible = lazyListState.layoutInfo.visibleItemsInfo.filter { it.index in lastStart until end }
    if (visible.size != end - lastStart || visible.isEmpty()) return -1
    return visible.sumOf { it.size }
}

// endregion

/** The summary card of the detail list. */
@Composable
fun PoiSummaryItemContent(
    content: PoiDetailState.ContentState,
    onClickBeehive: (CompositePoiSummary) -> Unit,
    onClickBadge: (CompositePoiSummary.VerticalPassBadge) -> Unit,
    onClickPredict: (ParkingState) -> Unit,
    onClickNavigateRouteResult: (CompositePoiSummary) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    PoiSummaryContent(
        poiSummary = content.poiSummary,
        predictState = content.predictState ?: ParkingState.Empty,
        onClickBeehive = onClickBeehive,
        onClickNavigate = { onClickNavigateRouteResult(content.poiSummary) },
        onClickVerticalPassBadge = { item ->
            // The discount dialog labels its button by whether the user has a car.
            coroutineScope.launch {
                val carCount = runCatching { AppHolder.delegate.carInfo.getCarInfoList().count() }.getOrDefault(0)
                onClickBadge(content.poiSummary.verticalPassBadge(item, carCount))
            }
        },
        onClickPredict = onClickPredict,
    )
}

@Composable
fun PreviewContent() {
}

/** The place as the bookmark (beehive) screens know it, at its KATEC position. */
fun CompositePoiSummary.toPlaceInfo(): PlaceInfo =
    PlaceInfo(name = name, x = x.toInt(), y = y.toInt(), addr = address, road_addr = roadAddress, poiId = cid)

// region view model actions

/** After the bookmark screen closes, the place's saved state is read again. */
suspend fun PoiDetailViewModel.onBeehiveResult(result: ActivityResult, state: PoiDetailState) {
    val poiSummary = (state as? PoiDetailState.ContentState)?.poiSummary ?: return
    val myPlaceInfo = runCatching { CompositeFacade.delegate.getMyPlaceInfo(poiSummary.toPlaceInfo()) }.getOrNull()
    updateBeehiveState(myPlaceInfo)
}

/** Marks the tab as the selected one of the strip. */
fun PoiDetailViewModel.onSelectTab(tab: Tab) {
    uiState.update { state ->
        val content = state as? PoiDetailState.ContentState ?: return@update state
        content.copy(
            tabList = content.tabList.copy(
                tabs = content.tabList.tabs.map {
                    val selected = it == tab
                    when (it) {
                        is Tab.FirstTab -> it.copy(selected = selected)
                        is Tab.SecondTab -> it.copy(selected = selected)
                        is Tab.ThirdTab -> it.copy(selected = selected)
                        is Tab.FourthTab -> it.copy(selected = selected)
                    }
                }
            )
        )
    }
}

/** Selects the product for the selling button. */
fun PoiDetailViewModel.onClickProduct(product: app.product.CompositeProduct) {
    uiState.update { state ->
        val content = state as? PoiDetailState.ContentState ?: return@update state
        val products = content.products as? app.product.ProductState.Success ?: return@update state
        content.copy(
            products = products.copy(
                originProducts = products.originProducts.map { it.copy(isSelected = it.productId == product.productId) }
            )
        )
    }
    applySelectedProduct()
}

// endregion

// region tracking

private fun AnalyticsTracker.trackPoiClick(state: PoiDetailState, layer: String, vararg extra: Pair<String, Any>) {
    val poiSummary = (state as? PoiDetailState.ContentState)?.poiSummary
    sendEventMeta(
        compositeScreenEvent = AnalyticsTracker.CompositeScreenEvent.PoiDetail.Click,
        eventMeta = mapOf("id" to (poiSummary?.placeId ?: ""), "name" to (poiSummary?.name ?: "")) + extra,
        clickLayer1 = layer,
    )
}

private fun AnalyticsTracker.trackPoiClick(layer: String, vararg extra: Pair<String, Any>) =
    sendEventMeta(AnalyticsTracker.CompositeScreenEvent.PoiDetail.Click, eventMeta = mapOf(*extra), clickLayer1 = layer)

fun AnalyticsTracker.trackScroll(state: PoiDetailState) = trackPoiClick(state, "scroll")

fun AnalyticsTracker.trackClickBack(state: PoiDetailState) = trackPoiClick(state, "back")

fun AnalyticsTracker.trackClickNavigateRouteResult(state: PoiDetailState) = trackPoiClick(state, "navigate")

fun AnalyticsTracker.trackClickVerticalPassBadge(state: PoiDetailState) = trackPoiClick(state, "pass_badge")

fun AnalyticsTracker.trackClickTab(tab: Tab) = trackPoiClick("tab", "tab" to tab.name)

fun AnalyticsTracker.trackClickParkingPass(state: PoiDetailState) = trackPoiClick(state, "parking_pass")

fun AnalyticsTracker.trackClickFreeParkingTitle() = trackPoiClick("free_parking_title")

fun AnalyticsTracker.trackClickFreeParkingMore() = trackPoiClick("free_parking_more")

fun AnalyticsTracker.trackDragFreeParkingList() = trackPoiClick("free_parking_drag")

fun AnalyticsTracker.trackClickElectroTPointTitle() = trackPoiClick("electro_t_point")

fun AnalyticsTracker.trackScrollToElectroReview(state: PoiDetailState, id: Int, parentViewName: String) =
    trackPoiClick(state, "electro_review", "station_id" to id, "station_name" to parentViewName)

fun AnalyticsTracker.trackClickPhoto(id: Int?, photoUrl: String) = trackPoiClick("photo", "station_id" to (id ?: ""), "url" to photoUrl)

fun AnalyticsTracker.trackSwipePhoto(id: Int?, photoUrl: String) = trackPoiClick("photo_swipe", "station_id" to (id ?: ""), "url" to photoUrl)

fun AnalyticsTracker.trackClickShare(state: PoiDetailState) = trackPoiClick(state, "share")

// endregion

// region charger state

/** The name the station screen shows for a charger state. */
@StringRes
fun ChargerState.getName(): Int = when (this) {
    ChargerState.READY -> VerticalR.string.navi_vertical_composite_poi_electro_state_ready
    ChargerState.CHARGING -> VerticalR.string.navi_vertical_composite_booking_electro_status_charging
    ChargerState.FAILED -> VerticalR.string.navi_vertical_composite_poi_electro_state_failed
    ChargerState.UNUSABLE -> VerticalR.string.navi_vertical_composite_poi_electro_state_unusable
    ChargerState.CHECKING -> VerticalR.string.navi_vertical_composite_poi_electro_state_checking
    ChargerState.BREAKDOWN -> VerticalR.string.navi_vertical_composite_poi_electro_state_breakdown
    ChargerState.UNKNOWN -> VerticalR.string.navi_vertical_unknown
}

/** The colour of a charger state's name: blue when it can be used, red when it is out of order. */
@get:ColorRes
val ChargerState.textColor: Int
    get() = when (this) {
        ChargerState.READY -> ColorResources.primary1
        ChargerState.FAILED, ChargerState.UNUSABLE, ChargerState.BREAKDOWN -> ColorResources.alert_red
        ChargerState.CHARGING, ChargerState.CHECKING, ChargerState.UNKNOWN -> ColorResources.neutral3
    }

// endregion
