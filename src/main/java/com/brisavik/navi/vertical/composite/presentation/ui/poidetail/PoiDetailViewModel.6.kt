package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import agreement3.ParkingLotOccupancyPredictUseCase
import androidx.lifecycle.viewModelScope
import app.bootstrap.AppHolder
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class PoiDetailViewModel(
    private val arguments: PoiDetailArguments,
    private val parkingLotOccupancyPredictUseCase: ParkingLotOccupancyPredictUseCase,
) : CompositeBaseViewModel(
    PoiDetailState(isLoading = true),
) {

    /**
     * Without replay or buffer, an event emitted while nothing collects is dropped, and emit
     * suspends until every active collector has taken it.
     */
    internal val eventFlow = MutableSharedFlow<PoiDetailEvent>()

    // Emits the current POI summary when exactly one car is registered.
    fun checkUserCarAdded(): Job =
        viewModelScope.launch {
            val carInfo = AppHolder.delegate.carInfo
            if (carInfo.getCarInfoList().size == 1) {
                // Nothing is emitted while content is not loaded yet or carries no summary.
                val poiSummary = currentContent()?.poiSummary ?: return@launch
                eventFlow.emit(PoiDetailEvent.PoiSummaryLoaded(poiSummary))
            }
        }
}
