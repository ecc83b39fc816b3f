/*
 * Station-id callback that launches the MoveToStationDetail emission in the view model's scope.
 */
package app.actions

import kotlinx.coroutines.launch

internal class IntHandler(
    private val viewModel: ElectroHomeViewModel,
) : (Int) -> Unit {
    override fun invoke(stationId: Int) {
        viewModel.scope.launch { IntEmitter(viewModel, stationId).emit() }
    }
}
