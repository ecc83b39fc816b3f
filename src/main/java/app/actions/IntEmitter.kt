/*
 * Emits MoveToStationDetail with the given station id on the view model's action event.
 */
package app.actions

import app.checkpoint.UiEffect

internal class IntEmitter(
    private val viewModel: ElectroHomeViewModel,
    private val stationId: Int,
) {
    suspend fun emit() {
        viewModel.actionEvent.emit(UiEffect.MoveToStationDetail(stationId))
    }
}
