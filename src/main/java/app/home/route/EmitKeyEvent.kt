/*
 * Emits ShowLaboratory with the indoor lab feature key on the view model's event flow.
 */
package app.home.route

import app.lab.LabFeature
import app.route.events.ShowLaboratory

class EmitKeyEvent(private val viewModel: TripViewModel) {
    suspend operator fun invoke() {
        viewModel.eventFlow.emit(ShowLaboratory(LabFeature.Indoor.key))
    }
}
