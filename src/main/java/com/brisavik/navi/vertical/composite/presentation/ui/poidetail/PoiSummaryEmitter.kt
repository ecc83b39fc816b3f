package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

class PoiSummaryEmitter(private val viewModel0: PoiDetailViewModel) {
    suspend operator fun invoke() {
        // Emits nothing when there is no content or no summary.
        val currentState = viewModel0.currentContent() ?: return
        val poiSummary = currentState.poiSummary ?: return
        viewModel0.events.emit(PoiDetailEvent.PoiSummaryUpdated(poiSummary))
    }
}
