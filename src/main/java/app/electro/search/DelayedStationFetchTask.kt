/*
 * Waits briefly, then fetches stations again for the current successful UI state and writes them
 * into it, keeping its selected car, filter and focused index. It runs as a coroutine body taking
 * a scope and passes isCancel true with no page.
 */
package app.electro.search

import app.checkpoint.getFocusedIndex
import app.logging.ElectroLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedStationFetchTask(
    private val viewModel: SearchViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Pauses 100 ms first, so the state read below is whatever it holds after that delay.
        delay(100)
        try {
            viewModel.commonUiStateFlow.updateState { state ->
                state.onSuccess { success ->
                    ElectroLogger.warn("fetchStationsWhenCurrentLocationClick stations:${success.stations.size}")

                    val selectedCar = success.selectedCar
                    val searchFilter = success.searchFilter
                    val focusedIndex = success.stations.getFocusedIndex()

                    val stations = viewModel.fetchStations(
                        searchFilter = searchFilter,
                        selectedCar = selectedCar,
                        targetIndex = focusedIndex,
                        isCancel = true,
                        page = null,
                    )
                    success.copy(stations = stations)
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the task still stops with its scope; any other exception
            // is only logged.
            throw e
        } catch (e: Exception) {
            // A failed fetch leaves the current state unchanged.
            ElectroLogger.warn("fetchStationsWhenCurrentLocationClick failed: ${e.message}")
        }

    }
}
