/*
 * Holds one UI event and pushes it into the view model's event stream when executed.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail

/**
 * 전달받은 UI 이벤트를 mutableUiEvent로 내보냄
 */
class EventEmitCoroutine(
    private val viewModel: GarriVexDetailViewModel,
    private val event: GarriVexDetailViewModel.UiEvent
) {
    /**
     * Each call emits the same stored event again.
     */
    suspend fun execute() {
        viewModel.mutableUiEvent.emit(event)
    }
}
