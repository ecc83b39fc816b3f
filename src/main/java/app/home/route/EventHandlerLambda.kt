/*
 * Reacts to the end of guidance using the end mode captured at construction, and acts through the
 * trip view model's controller.
 */
package app.home.route

import app.mapstate.MapSheetState

class EventHandlerLambda(
    private val guidanceEndMode: GuidanceEndMode,
    private val tripViewModel: TripViewModel
) {
    suspend operator fun invoke() {
        // Any mode other than FINISH_SCREEN and DEFAULT does nothing.
        when (guidanceEndMode) {
            GuidanceEndMode.FINISH_SCREEN -> {
                tripViewModel.tripController.pushState(MapSheetState.FinishState)
            }

            GuidanceEndMode.DEFAULT -> {
                // Rolls back the route history only; the card list stays.
                tripViewModel.tripController.rollback(false)
            }

            else -> {}
        }
    }
}
