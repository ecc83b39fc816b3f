/*
 * Runs a parking barcode scan screen: it decides when the camera analyzer may run, sends each
 * scanned code with the booking id to the registration use case, and reports outcomes as one-shot
 * events. The analyzer is enabled only while the screen is enabled, no request is in flight and no
 * dialog is open. setBookingId must run before processBarcode, or reading the lateinit property
 * throws. Request failures and the scan timeout both go through showScanBarcodeFailPopup, which
 * clears processing after a pause.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.parking

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.api3.handleApi
import app.preference2.PreferenceRepositoryDelegate
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import domain.usecase.RegisterParkingBarcodeUseCase
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ParkingViewModel(
    private val registerParkingBarcodeUseCase: RegisterParkingBarcodeUseCase,
    private val preferenceManager: PreferenceRepositoryDelegate,
) : CompositeBaseViewModel() {
    /**
     * With no replay and no buffer, emit suspends until current collectors take the event, and an
     * event emitted while nothing collects is lost.
     */
    private val mutableEvents: MutableSharedFlow<ParkingEvent> = MutableSharedFlow()
    val event: SharedFlow<ParkingEvent> = mutableEvents.asSharedFlow()

    private val screenEnabled: MutableLiveData<Boolean> = MutableLiveData(false)
    private val processing: MutableLiveData<Boolean> = MutableLiveData(false)
    private val dialogOpen: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * combine emits only after all three sources have a value; all start false, so the first
     * output is false.
     */
    val isAnalyzerEnabled: LiveData<Boolean> =
        combine(screenEnabled.asFlow(), processing.asFlow(), dialogOpen.asFlow(), ::Triple)
            .map { (screenEnabled, processing, dialogOpen) -> screenEnabled && !processing && !dialogOpen }
            .asLiveData()
    private lateinit var bookingId: String

    fun isDialogOpen(isShowing: Boolean) {
        dialogOpen.value = isShowing
    }

    fun moveToInputScreen() = viewModelScope.launch {
        mutableEvents.emit(ParkingEvent.MoveToInputScreenEvent)
    }

    fun processBarcode(barcode: String) = viewModelScope.launch {
        // Marking processing before the call turns the analyzer off, so later frames cannot start
        // a second request while this one runs.
        processing.value = true

        val result = registerParkingBarcodeUseCase(bookingId, barcode)
        // Success clears processing right after its event; both other handlers clear it only after
        // the fail popup's delay.
        result.handleApi(
            { _ ->
                mutableEvents.emit(ParkingEvent.ScanSucceededEvent)
                processing.value = false
            },
            {
                showScanBarcodeFailPopup()
                true
            },
            {
                showScanBarcodeFailPopup()
                true
            }
        )
    }

    fun screenEnable(isEnable: Boolean) {
        screenEnabled.value = isEnable
    }

    fun setBookingId(bookingId: String) {
        this.bookingId = bookingId
    }

    suspend fun showScanBarcodeFailPopup() {
        mutableEvents.emit(ParkingEvent.ShowScanFailPopupEvent)
        // Holding processing true for this second keeps the analyzer off while the popup appears.
        delay(failPopupDelay)
        processing.value = false
    }

    private var scanDurationJob: Job? = null
    private var scanStartTime: Long = 0L

    fun startScanDuration() {
        scanStartTime = System.currentTimeMillis()
        scanDurationJob = viewModelScope.launch {
            // The loop checks once a second, so the failure fires about 30 to 31 seconds after
            // start.
            while (System.currentTimeMillis() - scanStartTime <= scanTimeout.inWholeMilliseconds) {
                kotlinx.coroutines.delay(1.seconds)
            }

            // 스캔 시작 이후 timeout 이 지날 때 까지 스캔 결과가 없으면 스캔 실패 처리
            showScanBarcodeFailPopup()
        }
    }

    fun stopScanDuration() {
        // Cancelling stops a pending timeout before it reaches the fail popup.
        scanDurationJob?.cancel()
        scanDurationJob = null
    }

    sealed class ParkingEvent {
        object MoveToInputScreenEvent : ParkingEvent()
        object ShowScanFailPopupEvent : ParkingEvent()
        object ScanSucceededEvent : ParkingEvent()
    }

    companion object {
        private val failPopupDelay = 1.seconds
        private val scanTimeout = 30.seconds
    }
}
