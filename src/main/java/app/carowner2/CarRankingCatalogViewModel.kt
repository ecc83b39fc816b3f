/*
 * Loads the car catalog from the repository and exposes it as a read-only state flow that starts
 * in loading. fetchState keeps only entries marked for home impression that have a display name,
 * maps them to items and publishes a success state. If the repository call throws anything other
 * than cancellation, it publishes an error state instead.
 */
package app.carowner2

import app.carinsurance.CarCatalogState
import app.carinsurance.CarCatalogState.ErrorState
import app.carinsurance.CarCatalogState.LoadingState
import app.carinsurance.CarCatalogState.SuccessState
import app.data.api.CarCatalogRepository
import item.mapper.toItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

class CarRankingCatalogViewModel(private val carOwnerRepository: CarCatalogRepository) :
    BaseCarRankingViewModel() {
    private val mutableState = MutableStateFlow<CarCatalogState>(LoadingState)

    val state: StateFlow<CarCatalogState> = mutableState.asStateFlow()

    /**
     * When showLoading is false, the current state stays visible until the result replaces it, so
     * a refresh does not show the loading state first.
     */
    suspend fun fetchState(showLoading: Boolean) {
        if (showLoading) {
            mutableState.value = LoadingState
        }

        // Cancellation is rethrown; any other failure becomes a failed Result.
        val catalogResult =
            try {
                Result.success(
                    carOwnerRepository.getCatalog().filter {
                        // An entry with impressionHome true but a null or empty diDisplayName is
                        // still dropped.
                        it.impressionHome && !it.diDisplayName.isNullOrEmpty()
                    },
                )
            } catch (e: CancellationException) {
                // Rethrowing lets the calling coroutine cancel normally instead of turning
                // cancellation into an error state.
                throw e
            } catch (e: Throwable) {
                Timber.e(e)
                Result.failure(e)
            }

        catalogResult.onSuccess { result ->
            mutableState.value = SuccessState(result.map { it.toItem() })
        }.onFailure {
            mutableState.value = ErrorState(it)
            Timber.e(it)
        }
    }
}
