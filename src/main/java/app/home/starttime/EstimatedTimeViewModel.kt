/*
 * Requests a travel-time prediction for a route and publishes the outcome through two state flows:
 * one holding the data (start time, error flag, minutes) and one holding the loading status.
 * requestEstimatedTime records the start time, sets the status to Loading, queries the repository,
 * clears the previous values, then either fills in the result or raises the error flag before
 * setting the status to Finished. selectedDateTime is kept apart from these flows and changes only
 * through updateSelectedZonedDateTime.
 */
package app.home.starttime

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.PredictionRequest
import app.data.api.RouteRepository
import app.route2.NppPoi
import app.route2.RouteOption
import com.brisavik.navi.home.util.toPlaceInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.threeten.bp.ZonedDateTime

class EstimatedTimeViewModel : ViewModel(), KoinComponent {

    /**
     * Resolved lazily through Koin on first access.
     */
    private val estimateRepository by inject<RouteRepository>()

    data class UiState(
        val startDateTime: ZonedDateTime = ZonedDateTime.now(),
        val showError: Boolean = false,
        val estimateMinute: Long = 0L,
        val estimateTimeList: List<Long> = listOf(0L, 0L, 0L, 0L),
    ) {
        sealed class Status2 {
            object Idle : Status2()
            object Loading : Status2()
            object Finished : Status2()
        }
    }

    private val mutableUiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = mutableUiState.asStateFlow()

    private val mutableStatus = MutableStateFlow<UiState.Status2>(UiState.Status2.Idle)
    val state: StateFlow<UiState.Status2> = mutableStatus.asStateFlow()

    var selectedDateTime: ZonedDateTime = ZonedDateTime.now()
        private set

    override fun onCleared() {
        super.onCleared()
    }

    fun requestEstimatedTime(
        startPoi: NppPoi,
        endPoi: NppPoi,
        viaNppPoiList: List<NppPoi>?,
        routeOption: RouteOption,
        startDateTime: ZonedDateTime,
    ): Job {
        // Returns the launched Job so callers can cancel or join it; it also ends when
        // viewModelScope is cancelled.
        return viewModelScope.launch {
            mutableUiState.emit(
                uiState.value.copy(startDateTime = startDateTime)
            )

            mutableStatus.emit(UiState.Status2.Loading)

            // startTime reads the state emitted just above, so it carries the startDateTime
            // argument as epoch milliseconds.
            val predictionResponse = estimateRepository.getPrediction(
                PredictionRequest(
                    start = startPoi.toPlaceInfo(),
                    end = endPoi.toPlaceInfo(),
                    viaList = viaNppPoiList?.map { it.toPlaceInfo() },
                    startTime = uiState.value.startDateTime.toInstant().toEpochMilli(),
                    priority = routeOption.priority.value,
                    avoid = routeOption.avoid,
                )
            )
            // Only entries with resultCode 0 are kept; a null response or list leaves this null,
            // which reaches the error branch.
            var predictionList = predictionResponse?.predictionList?.filter { it.resultCode == 0 }
            // Resets the minute values and error flag before the result is applied, keeping the
            // start time.
            mutableUiState.emit(uiState.value.copy(
                startDateTime = uiState.value.startDateTime,
                showError = false,
                estimateMinute = 0L,
                estimateTimeList = listOf(0L, 0L, 0L, 0L),
            ))
            delay(50L)
            // Exactly five successful entries are required: index 0 becomes estimateMinute and
            // indices 1 to 4 fill estimateTimeList in order; four or six successes, or null, show
            // the error instead.
            when(predictionList?.size) {
                5 -> {
                    mutableUiState.emit(uiState.value.copy(
                        startDateTime = uiState.value.startDateTime,
                        showError = false,
                        estimateMinute = predictionList[0].time.toLong(),
                        estimateTimeList = listOf(predictionList[1].time, predictionList[2].time, predictionList[3].time, predictionList[4].time).map { it.toLong() }
                    ))
                    mutableStatus.emit(UiState.Status2.Finished)
                }
                else -> {
                    mutableUiState.emit(uiState.value.copy(showError = true))
                    // The error flag is visible for 500 ms before the status becomes Finished.
                    delay(500L)
                    mutableStatus.emit(UiState.Status2.Finished)
                }
            }
        }
    }

    fun updateSelectedZonedDateTime(dateTime: ZonedDateTime) {
        selectedDateTime = dateTime
    }
}
