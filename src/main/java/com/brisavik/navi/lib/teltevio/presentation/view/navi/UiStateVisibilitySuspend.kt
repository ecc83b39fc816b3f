/*
 * Collects the view model's UI state, mapped to its visible flag, into the content container's
 * visibility.
 */
package com.brisavik.navi.lib.teltevio.presentation.view.navi

class UiStateVisibilitySuspend(private val view: NaviTelteVioView) {
    suspend operator fun invoke() {
        VisibleStateMapFlow(view.viewModel.uiState)
            .collect(ContentVisibilityCollector(view))
    }
}
