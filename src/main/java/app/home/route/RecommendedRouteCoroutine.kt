/*
 * Finds the first card whose route has recommended priority and passes that route, with the
 * current route, to handleDriveRequest.
 */
package app.home.route

import app.guide.model.RoutePriority
import kotlinx.coroutines.CoroutineScope

class RecommendedRouteCoroutine(
    private val viewModel: TripViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A missing current route, card model, card list or recommended card ends the call with no
        // drive request.
        val currentRoute = viewModel.getCurrentRoute() ?: return
        val cardUIModel = viewModel.cardUIModel.value ?: return
        val cardItems = cardUIModel.cardItems ?: return
        val targetCardItem = cardItems.firstOrNull {
            it.summary.route.priority == RoutePriority.RoutePriorityRecommend
        } ?: return
        val route = targetCardItem.summary.route
        viewModel.handleDriveRequest(currentRoute, route)
    }
}
