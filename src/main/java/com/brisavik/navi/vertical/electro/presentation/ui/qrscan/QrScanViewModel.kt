/*
 * Sends a scanned QR code to a verification use case and reports each outcome as a one-shot event.
 * Three LiveData flags (screen enabled, loading, dialog open) are combined into the
 * analyzer-enabled value the UI observes. processBarcode raises loading, which pauses the analyzer
 * until the call ends. The UI reports dialog visibility through isDialogOpen so that scanning
 * stays paused while a dialog is shown.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.qrscan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import vertical.api.handleApi
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel
import app.logging.ElectroLogger
import mapper.toVerifyResult
import app.electro.model.ElectroVerifyResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.electro.usecase.GetVerifyResultByCodeUseCase

class QrScanViewModel(
    private val getVerifyResultByCode: GetVerifyResultByCodeUseCase,
) : BaseElectroViewModel() {

    /**
     * With no replay or buffer, emit suspends until current collectors receive the event, and an
     * event emitted while nothing collects is dropped.
     */
    private val mutableEvent = MutableSharedFlow<ScanEvent>()
    val event: SharedFlow<ScanEvent> = mutableEvent.asSharedFlow()

    /**
     * Starts false, so the analyzer stays off until screenEnable(true) is called.
     */
    private val screenEnabled = MutableLiveData(false)
    private val loading = MutableLiveData(false)
    private val dialogOpen = MutableLiveData(false)

    // The analyzer runs only while the screen is enabled, no verification is loading and no dialog is shown.
    private val analyzerEnabled = combine(
        screenEnabled.asFlow(),
        loading.asFlow(),
        dialogOpen.asFlow(),
        ::Triple,
    ).map { (enabled, loading, dialogOpen) ->
        enabled && !loading && !dialogOpen
    }.asLiveData()

    fun isAnalyzerEnabled(): LiveData<Boolean> = analyzerEnabled

    fun isDialogOpen(isShowing: Boolean) {
        dialogOpen.value = isShowing
    }

    /**
     * Returns the launched Job. Loading is set before the request so that the analyzer stops and
     * no second code is processed during verification.
     */
    fun processBarcode(barcode: String) = viewModelScope.launch {
        showProgress()
        loading.value = true
        getVerifyResultByCode(barcode).handleApi(
            onSuccess = { verifyResultResp ->
                val verifyResult = verifyResultResp.toVerifyResult()
                loading.value = false
                mutableEvent.emit(ScanEvent.VerifySuccess(verifyResult))
            },
            onApiError = { exception ->
                val serverErrException = exception as? VerticalApiException.ServerErrException
                val code = serverErrException?.code
                val errorCode = serverErrException?.errorCode
                val message = serverErrException?.message
                ElectroLogger.uploadLog("QR VerifyFail httpCode:${code} error:${errorCode} message:${message}")
                ElectroLogger.uploadLog("QR VerifyFail QRCode:${barcode}")
                ElectroLogger.report("QR verify fail : ${barcode}")
                // errorCode 5001 에러에 대해서만 메시지 노출
                mutableEvent.emit(ScanEvent.VerifyFailure(exception.message.takeIf { errorCode == "5001" }))
                true
            },
            onError = {
                mutableEvent.emit(ScanEvent.VerifyFailure(null))
                true
            }
        )
        // Clears loading after whichever handleApi branch ran, so the error paths also re-enable
        // the analyzer.
        loading.value = false
        hideProgress()
    }

    fun screenEnable(isEnable: Boolean) {
        screenEnabled.value = isEnable
    }

    sealed class ScanEvent {
        class VerifySuccess(val verifyResult: ElectroVerifyResult) : ScanEvent()
        /**
         * errorMessage is null for every failure except error code 5001 and for all non-API
         * errors.
         */
        class VerifyFailure(val errorMessage: String?) : ScanEvent()
    }
}
