/*
 * Holds two click callbacks and renders them through RegisterIdLayout inside a lazy list item.
 */
package com.brisavik.navi.vertical.parking.presentation.ui.register

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class ActionButtonsItem(
    private val onRegisterClick: () -> Unit,
    private val onIdCardClick: () -> Unit,
) {
    @Composable
    fun LazyItemScope.invoke() {
        // The ID card callback drives the layout's guide click.
        RegisterIdLayout(
            onClickRegister = onRegisterClick,
            onClickGuide = onIdCardClick
        )
    }
}
