/*
 * Renders the agreement toggle as a lazy list item.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class AgreeSwitchItem(
    private val state: RegisterPassViewModel.RegisterPassUiState,
    private val onAgreeClick: () -> Unit,
) {
    @Composable
    fun LazyItemScope.invoke() {
        // The state is fixed per instance, so a changed isAgree shows only through a new instance.
        AgreeLayout(
            isAgree = state.isAgree,
            onClick = onAgreeClick
        )
    }
}
