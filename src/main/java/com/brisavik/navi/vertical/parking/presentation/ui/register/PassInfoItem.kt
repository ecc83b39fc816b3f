/*
 * Renders the pass info block as a lazy list item.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class PassInfoItem(private val state: RegisterPassViewModel.RegisterPassUiState) {
    @Composable
    fun LazyItemScope.invoke() {
        // Only hasPassInfo is read from the state.
        InfoLayout(hasPassInfo = state.hasPassInfo)
    }
}
