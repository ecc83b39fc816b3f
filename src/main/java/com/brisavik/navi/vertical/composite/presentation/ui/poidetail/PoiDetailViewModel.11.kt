package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlin.reflect.KClass
import ui.state2.CompositePoiSellingButtonInfo
import ui.state2.CouponState
import app.domain.CompositePoiBrataVio
import poiparking.CompositePoiParkingInfo
import app.product.ProductState
import poisummary.CompositePoiSummary
import poitab.CompositePoiTabList
import poivalet.CompositePoiValetInfo

/**
 * Holds the POI detail screen state; both tooltip actions act only on a ContentState and leave any
 * other state as it is.
 */
class PoiDetailViewModel : CompositeBaseViewModel() {
    /**
     * Starts blank, so either tooltip call before content is set makes no change.
     */
    private val _uiState: MutableStateFlow<PoiDetailState> = MutableStateFlow(PoiDetailState.BlankState)

    /**
     * Hides the tooltip on the selling button entry of the current content.
     */
    fun removeButtonTooltip() {
        // update is inline, so the return below leaves this function without writing anything when
        // the state is not a ContentState. The lambda may rerun if another writer changes the
        // state between read and write, so it must stay free of side effects.
        _uiState.update { state ->
            var contentState = state as? PoiDetailState.ContentState ?: return
            // Picks the content entry whose type matches the selling button info and hides its tooltip
            val itemClass: KClass<*> = CompositePoiSellingButtonInfo::class
            // itemClass is fixed above, so only the CompositePoiSellingButtonInfo branch matches
            // here. The else branch throws for any class without a branch, so a new content type
            // needs its own branch.
            when (itemClass) {
                CompositePoiSummary::class -> {
                    contentState = contentState.copy(
                        poiSummary = (contentState.poiSummary as CompositePoiSellingButtonInfo)
                            .copy(isTooltipVisible = false) as CompositePoiSummary
                    )
                }
                CompositePoiTabList::class -> {
                    contentState = contentState.copy(
                        tabList = (contentState.tabList as CompositePoiSellingButtonInfo)
                            .copy(isTooltipVisible = false) as CompositePoiTabList
                    )
                }
                ProductState::class -> {
                    contentState = contentState.copy(
                        products = (contentState.products as CompositePoiSellingButtonInfo)
                            .copy(isTooltipVisible = false) as ProductState
                    )
                }
                CompositePoiParkingInfo::class -> {
                    // Parking, valet and charging entries are optional; when absent the state is
                    // returned unchanged.
                    if (contentState.parkingInfo != null) {
                        contentState = contentState.copy(
                            parkingInfo = (contentState.parkingInfo as CompositePoiSellingButtonInfo)
                                .copy(isTooltipVisible = false) as CompositePoiParkingInfo
                        )
                    }
                }
                CompositePoiValetInfo::class -> {
                    if (contentState.valetInfo != null) {
                        contentState = contentState.copy(
                            valetInfo = (contentState.valetInfo as CompositePoiSellingButtonInfo)
                                .copy(isTooltipVisible = false) as CompositePoiValetInfo
                        )
                    }
                }
                CompositePoiBrataVio::class -> {
                    if (contentState.brataVio != null) {
                        contentState = contentState.copy(
                            brataVio = (contentState.brataVio as CompositePoiSellingButtonInfo)
                                .copy(isTooltipVisible = false) as CompositePoiBrataVio
                        )
                    }
                }
                // Only the isTooltipVisible flag changes; the rest of the selling button info is
                // copied as is.
                CompositePoiSellingButtonInfo::class -> {
                    contentState = contentState.copy(
                        sellingButtonInfo = (contentState.sellingButtonInfo as CompositePoiSellingButtonInfo)
                            .copy(isTooltipVisible = false)
                    )
                }
                CouponState::class -> {
                    contentState = contentState.copy(
                        couponBannerInfo = (contentState.couponBannerInfo as CompositePoiSellingButtonInfo)
                            .copy(isTooltipVisible = false) as CouponState
                    )
                }
                else -> throw Exception("not handled class type")
            }
            // If the tooltip was already hidden, the copy equals the old state, and StateFlow does
            // not notify collectors of an equal value.
            contentState
        }
    }

    /**
     * Hides the tab list tooltip by moving its tooltipState to Hidden.
     */
    fun removeTabTooltip() {
        _uiState.update { state ->
            var contentState = state as? PoiDetailState.ContentState ?: return
            // Picks the content entry whose type matches the tab list and hides its tooltip
            val itemClass: KClass<*> = CompositePoiTabList::class
            // itemClass is fixed to CompositePoiTabList, so only that branch matches here.
            when (itemClass) {
                CompositePoiSummary::class -> {
                    contentState = contentState.copy(
                        poiSummary = (contentState.poiSummary as CompositePoiTabList)
                            .copy(tooltipState = CompositePoiTabList.TooltipState.Hidden) as CompositePoiSummary
                    )
                }
                // Only tooltipState changes; the tabs themselves are kept.
                CompositePoiTabList::class -> {
                    contentState = contentState.copy(
                        tabList = (contentState.tabList as CompositePoiTabList)
                            .copy(tooltipState = CompositePoiTabList.TooltipState.Hidden)
                    )
                }
                ProductState::class -> {
                    contentState = contentState.copy(
                        products = (contentState.products as CompositePoiTabList)
                            .copy(tooltipState = CompositePoiTabList.TooltipState.Hidden) as ProductState
                    )
                }
                CompositePoiParkingInfo::class -> {
                    if (contentState.parkingInfo != null) {
                        contentState = contentState.copy(
                            parkingInfo = (contentState.parkingInfo as CompositePoiTabList)
                                .copy(tooltipState = CompositePoiTabList.TooltipState.Hidden) as CompositePoiParkingInfo
                        )
                    }
                }
                CompositePoiValetInfo::class -> {
                    if (contentState.valetInfo != null) {
                        contentState = contentState.copy(
                            valetInfo = (contentState.valetInfo as CompositePoiTabList)
                                .copy(tooltipState = CompositePoiTabList.TooltipState.Hidden) as CompositePoiValetInfo
                        )
                    }
                }
                CompositePoiBrataVio::class -> {
                    if (contentState.brataVio != null) {
                        contentState = contentState.copy(
                            brataVio = (contentState.brataVio as CompositePoiTabList)
                                .copy(tooltipState = CompositePoiTabList.TooltipState.Hidden) as CompositePoiBrataVio
                        )
                    }
                }
                CompositePoiSellingButtonInfo::class -> {
                    contentState = contentState.copy(
                        sellingButtonInfo = (contentState.sellingButtonInfo as CompositePoiTabList)
                            .copy(tooltipState = CompositePoiTabList.TooltipState.Hidden) as CompositePoiSellingButtonInfo
                    )
                }
                CouponState::class -> {
                    contentState = contentState.copy(
                        couponBannerInfo = (contentState.couponBannerInfo as CompositePoiTabList)
                            .copy(tooltipState = CompositePoiTabList.TooltipState.Hidden) as CouponState
                    )
                }
                else -> throw Exception("not handled class type")
            }
            // Calling this again after the tooltip is hidden yields an equal state, so collectors
            // see no new value.
            contentState
        }
    }
}
