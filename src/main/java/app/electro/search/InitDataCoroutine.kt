/*
 * Sets up the search screen's first state. It checks for an unpaid redirect and sets the screen
 * type. It then starts loading places on the given scope while the car, filter, location and
 * search data are built one step after another through the view model. When all of these finish,
 * it writes them into commonUiStateFlow as one SearchState.Success.
 */
package app.electro.search

import app.checkpoint.SearchDestination
import app.checkpoint.SearchState
import app.config.server.GeoPoint
import app.logging.ElectroLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.update

class InitDataCoroutine(
    private val screenType: SearchDestination,
    private val currPos: GeoPoint,
    private val viewModel: SearchViewModel,
    private val keyword: String
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        try {
            ElectroLogger.w("initData screenType:$screenType currPos:$currPos")
            val hasUnpaid = viewModel.redirectUnpaidScreenIfNeeded()
            ElectroLogger.w("initData hasUnpaid: $hasUnpaid")
            // When the view model redirects to the unpaid screen, setup stops here. No state is
            // published and places are never requested.
            if (hasUnpaid) return
            viewModel.initScreenType(screenType)
            // This reads the back stack after initScreenType has run. The car check runs only for
            // ClearDestination or ReloadDestination.
            if (viewModel.backstackManager.backstackFlow.value == SearchDestination.ClearDestination || viewModel.backstackManager.backstackFlow.value == SearchDestination.ReloadDestination) {
                viewModel.launchCarCheck()
            }
            // Place loading starts before the steps below so the two overlap. The result is
            // awaited only after processSearch and is used as staticInfo.
            val async = coroutineScope.async { app.electro.search.LoadPlacesAction(viewModel)() }
            val selectedCar = viewModel.getSelectedCarId()
            val carById = viewModel.findCarById(selectedCar)
            val selectedCarInfo = viewModel.getSelectedCarInfo(carById)
            val buildFilterItems = viewModel.buildFilterItems(selectedCarInfo)
            val searchLocation = viewModel.createSearchLocation(currPos, keyword)
            val createFilterInitialScreenState =
                viewModel.processSearch(professionalCarConfig = selectedCarInfo, car = carById, isInitial = true)
            val awaitLoadPlacesAction = async.await()
            viewModel.commonUiStateFlow.update {
                SearchState.Success(
                    carById,
                    selectedCarInfo,
                    buildFilterItems,
                    searchLocation,
                    searchState = createFilterInitialScreenState,
                    staticInfo = awaitLoadPlacesAction,
                    showFilterDialog = ShowFilterDialogReference(
                        viewModel
                    )
                )
            }
        } catch (e: CancellationException) {
            // Rethrowing lets coroutine cancellation pass through instead of showing the API
            // error.
            throw e
        } catch (_: Exception) {
            // Any other exception shows a non-cancelable API error, and commonUiStateFlow is not
            // updated.
            viewModel.showApiError(cancelable = false)
        }
    }
}
