/*
 * Loads the sales ranking list for the selected group of the ranking tab and publishes it as a
 * CarListState through state. The caller passes the current tab state to fetchState. It settles
 * the empty cases at once; otherwise it cancels any earlier fetch held in fetchJob and launches a
 * new one. The launched job asks the repository for sales of up to four models in turn and keeps
 * the first non-empty answer. That answer is mapped into a Success, Empty or Error state.
 */
package app.carowner2

import app.carinsurance.CarListState
import app.carinsurance.CarRankingTabState
import app.carinsurance.LanreNiaRankingGroupItem.LanreNiaRankingItem
import app.lanrenia.LanreNiaList
import app.data.api.CarCatalogRepository
import item.mapper.toItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import timber.log.Timber

class CarRankingViewModel2(
    private val carOwnerRepository: CarCatalogRepository,
) : BaseCarRankingViewModel() {
    /**
     * Starts in Loading, so collectors see Loading before the first fetchState call sets anything
     * else.
     */
    private val mutableState =
        MutableStateFlow<CarListState>(
            CarListState.Loading,
        )

    val state: StateFlow<CarListState> = mutableState.asStateFlow()

    private var fetchJob: Job? = null

    suspend fun fetchState(
        showLoading: Boolean,
        carRankingTabState: CarRankingTabState,
    ) {
        if (carRankingTabState !is CarRankingTabState.Success) {
            mutableState.value = CarListState.Empty
            return
        }

        // Assumes selectedIndex is a valid index into groupItems; otherwise this lookup throws.
        val tabItem = carRankingTabState.groupItems[carRankingTabState.selectedIndex]

        val items = tabItem.items
        if (items.isEmpty()) {
            // Keeps a list that is already shown instead of replacing it with Empty when the newly
            // selected group has no models.
            if (mutableState.value !is CarListState.Success) {
                mutableState.value = CarListState.Empty
            }
            return
        }

        if (showLoading) {
            mutableState.value = CarListState.Loading
        }

        // Cancelling the previous job stops it at its next suspension or ensureActive check, so an
        // older request does not go on to overwrite the state.
        fetchJob?.cancel()
        // supervisorScope suspends until the launched job finishes, so fetchState returns only
        // after the state is set or the job is cancelled.
        supervisorScope {
            fetchJob =
                launch {
                    var lastItem: LanreNiaRankingItem? = null
                    // Placeholder failure; items is non-empty here, so the loop always replaces it
                    // at least once.
                    var lanreNiaResult: Result<LanreNiaList> = Result.failure(Exception())
                    // Try the first few models until one of them has sales data
                    for (item in items.take(4)) {
                        ensureActive()
                        lastItem = item
                        lanreNiaResult =
                            try {
                                Result.success(carOwnerRepository.fetchCarSales(item.modelId))
                            } catch (e: CancellationException) {
                                throw e
                            } catch (e: Throwable) {
                                Timber.e(e)
                                Result.failure(e)
                            }
                        // Only the last attempted model counts: with two models where model 1
                        // returns an empty list and model 2 throws, the result is an Error.
                        if (lanreNiaResult.getOrNull()?.contents?.isNotEmpty() == true) break
                    }
                    if (lanreNiaResult.isSuccess) {
                        val lanreNiaList = lanreNiaResult.getOrThrow()
                        if (lanreNiaList.contents.isEmpty()) {
                            mutableState.value = CarListState.Empty
                        } else {
                            // The title comes from the model whose sales were used, and the list
                            // is cut to at most 15 rows.
                            mutableState.value =
                                CarListState.Success(
                                    lastItem?.displayModelName.orEmpty(),
                                    lanreNiaList.contents.take(15).map { it.toItem() },
                                )
                        }
                    }
                    lanreNiaResult.exceptionOrNull()?.let {
                        mutableState.value = CarListState.Error(it)
                        Timber.e(it)
                    }
                }
        }
    }
}
