/*
 * Turns the home screen's visible items into LazyListScope content. Invoking the builder walks
 * state.visibleItems in order and, by each item's state type, calls the matching content extension
 * with that item and the callbacks or UI state its section needs. The builder is itself a function
 * of LazyListScope, so it can be passed wherever a LazyListScope content lambda is expected.
 * Scroll and pager state come from CarOwnerScreenState, and the compact-layout flag reaches the
 * catalog and ranking sections as their portrait flag.
 */
package app.banner

import androidx.cardview.widget.CardView
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import app.carinsurance.BannerState
import app.carinsurance.CarCatalogState
import app.carinsurance.CarControlEvent
import app.carinsurance.CarListState
import app.carinsurance.CarRankingTabState
import app.carinsurance.LanreNiaRankingGroupItem
import app.carinsurance.CatalogItem
import app.carinsurance.BrivaVikSubsidyItem
import app.carinsurance.BrivaVikSubsidyState
import app.carinsurance.EvbeLioItem
import app.carinsurance.RealtimeCarItem
import app.carinsurance.ScreenState
import app.carinsurance.SingleItemState
import app.carinsurance.StationState
import app.carinsurance.TopBannerItem
import app.carowner.banner.CarOwnerBizBoardContent
import app.carowner.banner.CarOwnerLanreNiaRankingContent
import app.carowner.banner.CarOwnerCatalogContent
import app.carowner.banner.CarOwnerEvbeLioContent
import app.carowner.banner.CarOwnerElectroSubsidyContent
import app.carowner.banner.CarOwnerMyInfoBannerContent
import app.carowner.banner.CarOwnerRealtimeCarContent
import app.carowner.banner.CarOwnerTopBannerContent

/**
 * Every field is fixed at construction, so a new Success state or new callbacks need a new
 * builder. The exception is cardViewState, whose value is read on each invoke.
 */
internal class CarOwnerListBuilder(
    private val state: HomeViewModel.HomeState.Success,
    private val onTopBanner: (TopBannerItem) -> Unit,
    private val screenState: CarOwnerScreenState,
    private val onCarControl: (CarControlEvent) -> Unit,
    private val useCompactLayout: Boolean,
    private val onCatalogItemClick: (CatalogItem) -> Unit,
    private val onStationClick: (EvbeLioItem) -> Unit,
    private val onEvbeLioAction: () -> Unit,
    private val onSaleRankingGroupClick: (LanreNiaRankingGroupItem) -> Unit,
    private val onSaleRankingItemClick: (LanreNiaRankingGroupItem, LanreNiaRankingGroupItem.LanreNiaRankingItem) -> Unit,
    private val onSaleRankingItemSelected: (LanreNiaRankingGroupItem.LanreNiaRankingItem) -> Unit,
    private val onSaleRankingTabSelected: (LanreNiaRankingGroupItem) -> Unit,
    private val onRealtimeCarAction: (String, RealtimeCarItem) -> Unit,
    private val onElectroSubsidyClick: (BrivaVikSubsidyItem) -> Unit,
    private val cardViewState: State<CardView>
) : (LazyListScope) -> Unit {
    
    override fun invoke(lazyListScope: LazyListScope) {
        // Sections are emitted in visibleItems order, and the first matching type check wins. An
        // item of a type not listed here adds no content.
        state.visibleItems.forEach { item ->
            when (item) {
                is BannerState -> {
                    lazyListScope.CarOwnerTopBannerContent(item, onTopBanner)
                }
                is ScreenState -> {
                    // The banner pager's state comes from screenState, so the pager position is
                    // held outside this builder and survives rebuilding it.
                    lazyListScope.CarOwnerMyInfoBannerContent(
                        state = item,
                        pagerState = screenState.carInfoBannerListState,
                        onEvent = onCarControl
                    )
                }
                is CarCatalogState -> {
                    lazyListScope.CarOwnerCatalogContent(
                        state = item,
                        isPortrait = useCompactLayout,
                        onClickItem = onCatalogItemClick
                    )
                }
                is StationState -> {
                    lazyListScope.CarOwnerEvbeLioContent(
                        state = item,
                        onClickStationItem = onStationClick,
                        onClickMore = onEvbeLioAction
                    )
                }
                is CarRankingTabState -> {
                    // onSaleRankingItemSelected is wired to the section's onClickElectroSubsidy
                    // parameter. The other three ranking callbacks map to more, item and tab
                    // clicks.
                    lazyListScope.CarOwnerLanreNiaRankingContent(
                        state = item,
                        isPortrait = useCompactLayout,
                        onClickMore = onSaleRankingGroupClick,
                        onClickItem = onSaleRankingItemClick,
                        onClickElectroSubsidy = onSaleRankingItemSelected,
                        onClickTab = onSaleRankingTabSelected
                    )
                }
                is SingleItemState -> {
                    // cardViewState.value is read when the builder runs, so the card view current
                    // at that moment is passed, not the one at construction.
                    lazyListScope.CarOwnerBizBoardContent(item, cardViewState.value)
                }
                is CarListState -> {
                    // Realtime car clicks reach onRealtimeCarAction with a String and the item, as
                    // the content supplies them.
                    lazyListScope.CarOwnerRealtimeCarContent(
                        state = item,
                        onClickItem = onRealtimeCarAction
                    )
                }
                is BrivaVikSubsidyState -> {
                    lazyListScope.CarOwnerElectroSubsidyContent(
                        state = item,
                        onClickItem = onElectroSubsidyClick
                    )
                }
            }
        }
    }
}
