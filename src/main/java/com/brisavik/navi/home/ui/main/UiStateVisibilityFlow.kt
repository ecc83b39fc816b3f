package com.brisavik.navi.home.ui.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import teltevio.mainui.MainUiState

/**
 * Maps each UI state emitted by [source] to its visibility flag.
 */
internal class UiStateVisibilityFlow(
    private val source: Flow<MainUiState>,
) : Flow<Boolean> {
    /**
     * Each call collects the source again, so states are never shared or cached between
     * collectors.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(VisibilityMapCollector(collector))
    }
}
