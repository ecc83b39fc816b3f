/*
 * Emits a NavigateBack effect on the view model's action event.
 */
package app.actions

import app.checkpoint.UiEffect

internal class ClearEmitter(
    private val viewModel: ElectroHomeViewModel,
) {
    suspend fun emit() { viewModel.actionEvent.emit(UiEffect.NavigateBack) }
}
