/*
 * Loads recalls for the user's current car when the view model is created and exposes the result
 * as a read-only RecallState flow. It fetches the current car first, then all recalls, and keeps
 * only the recalls that match that car.
 */
package app.recall

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.api.CarCatalogRepository
import app.repository.CarInfoRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class RecallViewModel(
    private val carOwnerRepository: CarCatalogRepository,
    private val userCarRepository: CarInfoRepository,
) : ViewModel() {

    private val mutableRecallState = MutableStateFlow<RecallState>(RecallState.Initial)
    val recallState: StateFlow<RecallState> = mutableRecallState.asStateFlow()

    init {
        load()
    }

    /**
     * Each call starts a new coroutine without resetting to Initial, so the previous state stays
     * visible until this load ends.
     */
    fun load() {
        viewModelScope.launch {
            // With no current car there is nothing to match recalls against, so the state becomes
            // a Failure with a bare Exception.
            val carInfo = userCarRepository.fetchCurrentCarInfo() ?: run {
                mutableRecallState.value = RecallState.Failure(Exception())
                return@launch
            }
            runCatching { carOwnerRepository.fetchRecall() }
                .onSuccess {
                    mutableRecallState.value = RecallState.Success(
                        carNumber = carInfo.carNumber ?: "번호 미등록 차량",
                        // keep only the recalls of the current car
                        items = it.orEmpty().filter { recall ->
                            recall.carId.toString() == carInfo.id
                        }.map { recall ->
                            recall.toRecallItem()
                        }
                    )
                }
                .onFailure {
                    mutableRecallState.value = RecallState.Failure(it)
                    Timber.e(it)
                }
        }
    }

}
