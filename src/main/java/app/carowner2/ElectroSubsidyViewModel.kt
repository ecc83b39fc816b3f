/*
 * Loads the electro subsidy contents from the repository and publishes them through a state flow
 * that starts in LoadingState. Each fetchState call ends in exactly one of three states:
 * SuccessState with every content mapped through toItem, EmptyState when the contents list is
 * empty, or ErrorState carrying the thrown failure.
 */
package app.carowner2

import app.carinsurance.BrivaVikSubsidyState
import item.mapper.toItem
import app.data.api.CarCatalogRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

class ElectroSubsidyViewModel(
    private val carOwnerRepository: CarCatalogRepository
) : BaseCarRankingViewModel() {

    /**
     * The initial LoadingState means observers see loading before the first fetchState call
     * finishes, even if that call passes showLoading as false.
     */
    private val mutableState: MutableStateFlow<BrivaVikSubsidyState> =
        MutableStateFlow(BrivaVikSubsidyState.LoadingState)
    val state: StateFlow<BrivaVikSubsidyState> = mutableState.asStateFlow()

    suspend fun fetchState(showLoading: Boolean) {
        // When showLoading is false, the previous state stays visible while the request runs, so a
        // refresh does not blank the screen.
        if (showLoading) { mutableState.value = BrivaVikSubsidyState.LoadingState }
        // Cancellation is passed on; any other failure becomes a failed result
        val result = try {
            Result.success(carOwnerRepository.fetchElectroSubsidy())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            e.printStackTrace()
            Timber.e(e)
            Result.failure(e)
        }
        // Only one of this block and the failure block below runs, because the result is either a
        // success or a failure.
        result.getOrNull()?.let {
            if (it.contents.isEmpty()) { mutableState.value = BrivaVikSubsidyState.EmptyState }
            else {
                val list = it.contents.map {
                    it.toItem()
                }
                mutableState.value = BrivaVikSubsidyState.SuccessState(list)
            }
        }
        result.exceptionOrNull()?.let {
            mutableState.value = BrivaVikSubsidyState.ErrorState(it)
            Timber.e(it)
        }
    }
}
