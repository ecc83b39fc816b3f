/*
 * Removes the via at the given index from the trip after saving a toast action and setting a
 * voice-guide request state.
 */
package drive.viewmodel

import app.guide.model.RouteRequestState
import app.guide.model.ViaOperation
import app.route2.NPTrip

class CancelViaAction(
    private val viewModel: DriveViewModel,
    private val trip: NPTrip,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        viewModel.toastController.saveActionForToast(ViaOperation.ViaAddIfError)
        viewModel.voiceGuide.setNPStateForSDKVoiceGuide(RouteRequestState.STATE_CANCEL_VIA_IF_ERROR)
        // The removal runs last, after the toast action and voice-guide state are set.
        trip.removeVia(index)
    }
}
