/*
 * Emits a ClickBannerView effect carrying the given expanded flag on the view model's action
 * event.
 */
package app.actions

import app.checkpoint.UiEffect

internal class BooleanEmitter(
    private val viewModel: ElectroHomeViewModel,
    private val isExpanded: Boolean,
) {
    suspend fun emit() {
        viewModel.actionEvent.emit(UiEffect.ClickBannerView(isExpanded))
    }
}
