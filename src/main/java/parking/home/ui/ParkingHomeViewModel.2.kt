package parking.home.ui

import androidx.lifecycle.Lifecycle
import app.bootstrap.AppHolder
import car.CarInfo
import app.common2.Result2
import date.DateFormatter
import deeplink.DeepLink
import app.parking.filter.ParkingSelection
import app.parking.filter.ParkingStateBase
import time.DateTime
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import parking3.NearGarriVexItem
import parking3.SeasonItem
import parking3.GarriVexWaiting
import parking4.ParkingPush

class ParkingHomeViewModel {
    private suspend fun ParkingBaseViewModel.fetchParkingLotsSuspend(item: NearGarriVexItem) {
        showProgress()
        this@ParkingHomeViewModel.handleBackPressed()
        // The marker selection is cleared before the fetch, so the old marker is not shown next to
        // the new list.
        this@ParkingHomeViewModel.selectedMarkerState.update {
            ParkingSelection.NoSelection
        }

        val filter = this@ParkingHomeViewModel.filterState.value.filter
        val currentGpsPoint = AppHolder.delegate.location.currentGpsPoint()
        val geoPoint = item.parkingLotCoordinate
        val list = this@ParkingHomeViewModel.fetchRecommendParkingLots(
            currentGpsPoint = currentGpsPoint,
            geoPoint = geoPoint,
            date = if (filter.isGarriVex) {
                // Season-ticket searches send no date.
                null
            } else {
                // Sent to the server as a UTC timestamp
                val date = filter.date ?: DateTime.now()
                val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.KOREA)
                // Without UTC the literal 'Z' would label local wall-clock time as UTC.
                format.timeZone = TimeZone.getTimeZone("UTC")
                format.format(DateFormatter.toDate(date))
            },
            payType = filter.toFilteringStr(),
            sortType = filter.sort.toSelectedOption()?.type?.name,
            startHour = null,
            startMinute = null,
        )
        this@ParkingHomeViewModel.updateUiEvent(
            UiEvent.UpdateParkingLotList(
                parkingLotList = list,
                filter = this@ParkingHomeViewModel.filterState.value.filter,
                isChanged = false,
                scrollToId = item.parkingLotId.toString(),
            )
        )

        hideProgress()
    }

    private suspend fun apiErrorHandler(exception: VerticalApiException): Boolean {
        return true
    }

    private suspend fun apiExceptionRecovery(exception: VerticalApiException): Boolean {
        return true
    }

    private val DeepLink.CarSelected.handleCarInfo: (carInfo: CarInfo) -> Unit
        get() = { carInfo ->
            val inOutLog = onsiteInOutLogs.find { it.car.id.toString() == carInfo.id }
            if (inOutLog != null) {
                launchInOutLogDetail(InOutLog = inOutLog, ref = ref)
            } else {
                launchPassRegister(
                    carId = carInfo.id,
                    ref = ref,
                )
            }
        }

    private suspend fun fetchGarriVex(id: GarriVexWaiting, item: SeasonItem, isWaiting: Boolean) {
        val nearGarriVex = when (val res = garriVexRepository.getNearGarriVex(id.garriVexItemId.toString())) {
            is Result2.Error -> listOf()
            is Result2.Success -> res.result
        }
        this@ParkingHomeViewModel.updateUiEvent(UiEvent.ShowSeasonWaiting(item, isWaiting, id, nearGarriVex))
    }

    private suspend fun waitForBottomSheetAnimation(
        sheetState: ParkingStateBase,
        continuation: CancellableContinuation<Unit>,
    ) {
        // Polls every 10 ms, so the caller resumes at most about 10 ms after the sheet passes the
        // threshold.
        while (isBottomSheetAnimating(sheetState)) {
            delay(10)
        }
        // The back press runs before the continuation resumes, so the caller's code runs after it.
        handleBackPressed()
        continuation.resume(Unit)
    }

    /**
     * The sheet counts as settled once its progress fraction reaches 0.9; states other than
     * PriceItem and Closed never wait.
     */
    private fun isBottomSheetAnimating(sheetState: ParkingStateBase): Boolean {
        return when (sheetState) {
            is ParkingStateBase.PriceItem -> this.sheetStatePriceItem.bottomSheetState.progress.fraction < 0.9f
            is ParkingStateBase.Closed -> this.sheetStateMyParking.bottomSheetState.progress.fraction < 0.9f
            else -> false
        }
    }

    private class TypeFilteringFlow(private val source: Flow<Any>) : Flow<Any> {
        override suspend fun collect(collector: FlowCollector<Any>) = source.collect(TypeFilteringCollector(collector))
        private class TypeFilteringCollector(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                // Values that are not ParkingPush are dropped, which lets this flow be handed on
                // as a flow of pushes.
                if (value is ParkingPush) {
                    collector.emit(value)
                }
            }
        }
    }

    private inner class LifecycleAwareFlow(private val source: Flow<ParkingPush>) : Flow<ParkingPush> {
        override suspend fun collect(collector: FlowCollector<ParkingPush>) = source.collect(LifecycleAwareCollector(collector))
        private inner class LifecycleAwareCollector(private val collector: FlowCollector<ParkingPush>) : FlowCollector<ParkingPush> {
            override suspend fun emit(value: ParkingPush) {
                // Pushes arriving while the target state is not RESUMED are dropped, not buffered.
                if (lifecycleEvent.targetState == Lifecycle.State.RESUMED) {
                    collector.emit(value)
                }
            }
        }
    }
}
