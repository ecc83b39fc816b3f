/*
 * Exposes a MainUiState flow as a Boolean flow of its visible flag; each collect starts a fresh
 * collection of the source.
 */
package com.brisavik.navi.lib.teltevio.presentation.view.navi

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import teltevio.mainui.MainUiState

class VisibleStateMapFlow(private val source: Flow<MainUiState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(VisibleStateMapCollector(collector))
    }
}
