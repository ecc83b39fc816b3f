/*
 * Emits the CloseMenu event on the view model's event flow when invoked.
 */
package app.home.route

import app.route.events.CloseMenu

class EmitInitialEvent(private val viewModel: TripViewModel) {
    suspend operator fun invoke() {
        viewModel.eventFlow.emit(CloseMenu)
    }
}
