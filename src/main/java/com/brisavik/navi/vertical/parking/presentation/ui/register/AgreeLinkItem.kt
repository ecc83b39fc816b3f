/*
 * Renders the bottom button as a lazy list item, driven by the register pass state.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class AgreeLinkItem(
    private val state: RegisterPassViewModel.RegisterPassUiState,
    private val onNextClick: () -> Unit,
) {
    @Composable
    fun LazyItemScope.invoke() {
        // The enabled flag follows state.isAgree, and onNextClick is the click handler.
        BottomButtonLayout(
            isEnabled = state.isAgree,
            onClick = onNextClick
        )
    }
}
