/*
 * Forwards each UI state's visible flag to the wrapped collector, one emission per state received.
 */
package com.brisavik.navi.home.ui.main

import kotlinx.coroutines.flow.FlowCollector
import teltevio.mainui.MainUiState

internal class VisibilityMapCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<MainUiState> {
    override suspend fun emit(value: MainUiState) {
        collector.emit(value.visible)
    }
}
