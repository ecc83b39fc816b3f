/*
 * Picks the event by type: 0 emits MainEvent, and any other value emits PoiSummaryOpened with the
 * current summary.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

class PopupEventEmitter(private val viewModel: PoiDetailViewModel, private val type: Int) {
    suspend operator fun invoke() {
        if (type == 0) {
            viewModel.events.emit(PoiDetailEvent.MainEvent)
            return
        }
        // For a nonzero type with no content or a null summary, for example type 1 with a null
        // poiSummary, nothing is emitted.
        val currentState = viewModel.currentContent() ?: return
        val poiSummary = currentState.poiSummary ?: return
        viewModel.events.emit(PoiDetailEvent.PoiSummaryOpened(poiSummary))
    }
}
