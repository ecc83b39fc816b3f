/*
 * Starts a search at the current map camera position and hands processSearch a SearchPageTypeTask
 * that carries the page type of the successful UI state.
 */
package app.electro.search

import app.checkpoint.PageType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class SearchPageLoader(private val viewModel: SearchViewModel) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // With no camera state there is no position to search from, so nothing happens.
            val mapCameraState = viewModel.mapCameraState ?: return
            val searchLocation = viewModel.toSearchLocation(mapCameraState.pos, null)
            // Falls back to PageType.DEFAULT when the state is not a success or has no page type.
            val pageType = viewModel.commonUiState.value.onSuccess()?.searchPageType ?: PageType.DEFAULT

            viewModel.processSearch(
                searchLocation,
                SearchPageTypeTask(
                    searchLocation = searchLocation,
                    searchPageType = pageType,
                    viewModel = viewModel,
                )
            )

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception ends in an API error shown without a message.
            viewModel.showApiError(null)
        }
    }

}
