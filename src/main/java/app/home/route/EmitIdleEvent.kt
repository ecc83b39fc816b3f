/*
 * Emits the ShowMap event on the view model's event flow when invoked.
 */
package app.home.route

import app.route.events.ShowMap

class EmitIdleEvent(private val viewModel: TripViewModel) {
    suspend operator fun invoke() {
        viewModel.eventFlow.emit(ShowMap)
    }
}
