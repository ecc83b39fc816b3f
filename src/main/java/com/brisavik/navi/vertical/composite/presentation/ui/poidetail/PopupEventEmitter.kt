package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

class PopupEventEmitter(private val viewModel0: PoiDetailViewModel, private val type: Int) {
    suspend operator fun invoke() {
        // Type 0 emits MainEvent. Any other value opens the summary, and only when content and a
        // summary exist.
        if (type == 0) {
            viewModel0.events.emit(PoiDetailEvent.MainEvent)
            return
        }
        val currentState = viewModel0.currentContent() ?: return
        val poiSummary = currentState.poiSummary ?: return
        viewModel0.events.emit(PoiDetailEvent.PoiSummaryOpened(poiSummary))
    }
}
