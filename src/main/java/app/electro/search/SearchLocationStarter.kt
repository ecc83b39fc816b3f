/*
 * Starts a search for a chosen result. It empties the current station list and logs the location.
 * It then passes processSearch a block that focuses the map on that location and searches with the
 * result.
 */
package app.electro.search

import app.checkpoint.UiEffect
import app.logging.ElectroLogger
import app.search.SearchResult2
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

@Suppress("ktlint:standard:function-naming")
private class SearchLocationStarter(
    private val viewModel: SearchViewModel,
    private val searchResult: SearchResult2,
) {
    suspend operator fun invoke() {
        // Clear the station list of a successful search before starting a new one
        viewModel.commonUiStateFlow.update { state ->
            state.invoke()?.copy(stations = emptyList()) ?: state
        }
        ElectroLogger.w("searchBySearchLocation searchResult.searchLocation:${searchResult.searchLocation}")
        viewModel.processSearch(searchResult.searchLocation) {
            // The block waits 200 ms, emits the focus effect and waits 100 ms more, so
            // searchWithResult begins about 300 ms in.
            delay(200)
            viewModel.actionEvents.emit(UiEffect.FocusSearchLocation(searchResult.searchLocation.wgs84))
            delay(100)
            viewModel.searchWithResult(searchResult)
        }
    }
}
