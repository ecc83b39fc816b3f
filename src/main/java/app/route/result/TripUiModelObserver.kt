package app.route.result

import app.home.route.TripViewModel
import kotlinx.coroutines.flow.collectLatest

class TripUiModelObserver(
    private val tripViewModel: TripViewModel,
    private val outer: DeprecatedMessage
) {
    suspend operator fun invoke() {
        // collectLatest cancels an update still running when a newer model arrives.
        tripViewModel.tripUIModel.collectLatest(TripDataUpdater(outer))
    }
}
