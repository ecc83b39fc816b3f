/*
 * Emits PoiSummaryUpdated with the current poiSummary, but only when both the content state and
 * its summary are non-null; otherwise it does nothing.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

class PoiSummaryEmitter(private val viewModel: PoiDetailViewModel) {
    suspend operator fun invoke() {
        val currentState = viewModel.currentContent() ?: return
        val poiSummary = currentState.poiSummary ?: return
        viewModel.events.emit(PoiDetailEvent.PoiSummaryUpdated(poiSummary))
    }
}
