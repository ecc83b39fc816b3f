/*
 * Emits a Retry effect on the view model's action event.
 */
package app.actions

import app.checkpoint.UiEffect

internal class RefreshEmitter(
    private val viewModel: ElectroHomeViewModel,
) {
    suspend fun emit() { viewModel.actionEvent.emit(UiEffect.Retry) }
}
