package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import electro.CompositePoiBrataVio
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import app.place3.CompositeMyPlaceInfo
import parking.CompositePoiParkingInfo
import poidata.CompositePoiCouponBannerState
import ui.state2.CompositePoiSellingButtonInfo
import product.CompositePoiProductListState
import summary.CompositePoiSummary
import tab.CompositePoiTabList
import valet.CompositePoiValetInfo
import kotlin.reflect.KClass

class PoiDetailViewModel : CompositeBaseViewModel() {

    // 기본
    val uiState = MutableStateFlow<PoiDetailState>(PoiDetailState.LoadingState())

    /**
     * Replaces the my-place info in the currently shown POI detail. A null argument clears it
     * rather than skipping the update.
     */
    fun updateBeehiveState(myPlaceInfo: CompositeMyPlaceInfo?) {
        // update may rerun this lambda if another writer changes uiState first, so it must not
        // have side effects. Being inline, the bare return below exits updateBeehiveState and
        // leaves the state unchanged when it is not ContentState, for example while loading.
        uiState.update { state ->
            val contentState = (state as? PoiDetailState.ContentState)
                ?: return

            // The section to update is chosen by this fixed target type, not by the state's own class.
            val targetClass: KClass<*> = CompositePoiSummary::class
            // Because the target type is fixed, only the CompositePoiSummary branch below runs on
            // each call.
            when (targetClass) {
                CompositePoiSummary::class -> {
                    // copy keeps every other section as it was. StateFlow emits only if the new
                    // state is not equal to the current one.
                    contentState.copy(
                        poiSummary = (contentState.poiSummary as CompositePoiSummary).copy(
                            myPlaceInfo = myPlaceInfo,
                        ),
                    )
                }
                CompositePoiTabList::class -> {
                    contentState.copy(
                        tabList = (contentState.tabList as CompositePoiSummary).copy(
                            myPlaceInfo = myPlaceInfo,
                        ) as CompositePoiTabList,
                    )
                }
                CompositePoiProductListState::class -> {
                    contentState.copy(
                        products = (contentState.products as CompositePoiSummary).copy(
                            myPlaceInfo = myPlaceInfo,
                        ) as CompositePoiProductListState,
                    )
                }
                CompositePoiParkingInfo::class -> {
                    // A missing section stays null instead of gaining a my-place info.
                    if (contentState.parkingInfo == null) {
                        contentState
                    } else {
                        contentState.copy(
                            parkingInfo = (contentState.parkingInfo as CompositePoiSummary).copy(
                                myPlaceInfo = myPlaceInfo,
                            ) as CompositePoiParkingInfo,
                        )
                    }
                }
                CompositePoiValetInfo::class -> {
                    if (contentState.valetInfo == null) {
                        contentState
                    } else {
                        contentState.copy(
                            valetInfo = (contentState.valetInfo as CompositePoiSummary).copy(
                                myPlaceInfo = myPlaceInfo,
                            ) as CompositePoiValetInfo,
                        )
                    }
                }
                CompositePoiBrataVio::class -> {
                    if (contentState.brataVio == null) {
                        contentState
                    } else {
                        contentState.copy(
                            brataVio = (contentState.brataVio as CompositePoiSummary).copy(
                                myPlaceInfo = myPlaceInfo,
                            ) as CompositePoiBrataVio,
                        )
                    }
                }
                CompositePoiSellingButtonInfo::class -> {
                    contentState.copy(
                        sellingButtonInfo = (contentState.sellingButtonInfo as CompositePoiSummary).copy(
                            myPlaceInfo = myPlaceInfo,
                        ) as CompositePoiSellingButtonInfo,
                    )
                }
                CompositePoiCouponBannerState::class -> {
                    contentState.copy(
                        couponBannerInfo = (contentState.couponBannerInfo as CompositePoiSummary).copy(
                            myPlaceInfo = myPlaceInfo,
                        ) as CompositePoiCouponBannerState,
                    )
                }
                else -> {
                    // Any target type without a branch fails loudly instead of being silently
                    // ignored.
                    throw Exception("not handled class type")
                }
            }
        }
    }
}
