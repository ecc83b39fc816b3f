/*
 * Fetches stations again for the current successful UI state and writes them back into it, reusing
 * its selected car, search filter and focused station index. Unlike DelayedStationFetchTask it
 * starts at once and passes isCancel false.
 */
package app.electro.search

import app.checkpoint.getFocusedIndex
import app.logging.ElectroLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class StationFetchTask(private val viewModel: SearchViewModel) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            viewModel.commonUiStateFlow.updateState { state ->
                state.onSuccess { success ->
                    ElectroLogger.warn("fetchStations stations:${success.stations.size}")

                    val selectedCar = success.selectedCar
                    val searchFilter = success.searchFilter
                    val focusedIndex = success.stations.getFocusedIndex()

                    val stations = viewModel.fetchStations(
                        searchFilter = searchFilter,
                        selectedCar = selectedCar,
                        targetIndex = focusedIndex,
                        isCancel = false,
                        page = null,
                    )
                    // Only the stations change; the copy keeps every other field of the success
                    // state.
                    success.copy(stations = stations)
                }

            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the task stops with its scope; any other failure is only
            // logged and the state is left as it was.
            throw e
        } catch (e: Exception) {
            // A failed fetch leaves the current state unchanged.
            ElectroLogger.warn("fetchStations failed: ${e.message}")
        }
    }
}
