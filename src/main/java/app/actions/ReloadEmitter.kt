/*
 * Emits a Refresh effect on the view model's action event.
 */
package app.actions

import app.checkpoint.UiEffect

internal class ReloadEmitter(
    private val viewModel: ElectroHomeViewModel,
) {
    suspend fun emit() { viewModel.actionEvent.emit(UiEffect.Refresh) }
}
