/*
 * Suspending helper that fetches current-location info from the map view model and passes it to
 * the search view model in a MoveToRoute event. It must run inside a coroutine.
 */
package search.keyword

import app.guide.PoiAction
import app.map.place.MapViewModel

class CurrentLocationFetchCoroutine(
    private val viewModel: SearchViewModel2,
    private val mapViewModel: MapViewModel
) {
    suspend fun fetch() {
        val placeInfo = mapViewModel.getCurrentLocationInfo()
        viewModel.sendUiEvent(PoiAction.MoveToRoute(placeInfo))
    }
}
