/*
 * Renders the pass guide header as a lazy list item from the register pass state.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * All three layout inputs come from this one state object.
 */
private class PassGuidesItem(private val state: RegisterPassViewModel.RegisterPassUiState) {
    @Composable
    fun LazyItemScope.invoke() {
        // Shows the pass guide titles with the state's hasPassInfo.
        TitleLayout(
            guides = state.passGuides,
            hasPassInfo = state.hasPassInfo,
            pageType = state.pageType
        )
    }
}
