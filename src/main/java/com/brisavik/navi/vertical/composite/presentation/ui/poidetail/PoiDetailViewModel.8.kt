package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import app.domain.ElectroChargerCondition
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import network.handleApi
import app.tracking.screen.AnalyticsTracker
import agreement3.ParkingLotOccupancyUseCase

class PoiDetailViewModel(
    private val analytics: AnalyticsTracker,
    private val occupancyFetcher: ParkingLotOccupancyUseCase,
    private val uiState: MutableStateFlow<PoiDetailState>,
) : CompositeBaseViewModel() {

    /** 전기차 충전기 정보 데이터 dismiss / show */
    fun expandOrCollapseElectroCharger() {
        uiState.update {
            // Any other state, or content without charger info, is returned unchanged.
            if (it !is PoiDetailState.ContentState) return@update it
            val brataVio = it.brataVio ?: return@update it
            val condition = brataVio.condition
            // Expanding shows every charger, collapsing goes back to the first four
            val updatedInfo = if (condition.moreState is ElectroChargerCondition.MoreState.ShowMoreState) {
                brataVio.copy(condition = condition.copy(displayCount = condition.items.size))
            } else if (condition.moreState is ElectroChargerCondition.MoreState.CollapsedMoreState) {
                brataVio.copy(condition = condition.copy(displayCount = 4))
            } else {
                brataVio
            }
            it.copy(brataVio = updatedInfo)
        }

        // Sent on every call, even when the state was left unchanged.
        analytics.sendEventMeta(AnalyticsTracker.CompositeScreenEvent.ScreenEvent.PoiDetail)
    }

    /** 주차장 실시간 혼잡도 정보 가져오기 */
    suspend fun fetchParkingLotOccupancy() {
        val state = uiState.value
        if (state !is PoiDetailState.ContentState) return

        val info = state.parkingInfo ?: return
        // Without a parking lot id nothing is fetched.
        val parkingLotId = info.parkingLotId ?: return

        val pair = occupancyFetcher(parkingLotId)
        handleApi(pair, { occupancy ->
            uiState.update {
                // Checked again because the state can change while the fetch is suspended; the
                // result is dropped if the content state or its parking info is gone by then.
                if (it !is PoiDetailState.ContentState) return@update it
                it.copy(parkingInfo = it.parkingInfo?.copy(occupancy = occupancy))
            }
        })
    }

}
