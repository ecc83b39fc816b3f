/*
 * Collects the trip UI model with collectLatest, so a new value cancels any unfinished update, and
 * applies each value through TripDataUpdater.
 */
package app.route.result

import app.home.route.TripViewModel
import kotlinx.coroutines.flow.collectLatest

internal class TripUiModelObserver(
    private val tripViewModel: TripViewModel,
    private val outer: RouteResultMapViewController
) {
    suspend operator fun invoke() {
        tripViewModel.tripUIModel.collectLatest(TripDataUpdater(outer))
    }
}
