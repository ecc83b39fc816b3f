/*
 * Adapts a Boolean collector to MainUiState by forwarding only each state's visible flag,
 * suspending until downstream accepts it.
 */
package com.brisavik.navi.lib.teltevio.presentation.view.navi

import kotlinx.coroutines.flow.FlowCollector
import teltevio.mainui.MainUiState

class VisibleStateMapCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<MainUiState> {
    override suspend fun emit(value: MainUiState) {
        collector.emit(value.visible)
    }
}
