/*
 * Base ViewModel for parking screens that turns a progress state and one-shot UI requests (toasts,
 * error popups, finish, an unpaid redirect) into LiveData that a screen observes. Subclasses call
 * the show, hide and popup helpers, and each helper wraps a UiEvent and emits it through
 * commonUIEvent via updateEvent. The coroutine helpers run work in viewModelScope. A single
 * progressTimeoutJob backs the one-minute progress, and it is cancelled on hide and in onCleared.
 */
package com.brisavik.navi.vertical.parking.presentation.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bootstrap.KoinProvider
import app.livedata.Event2 as Event
import app.livedata.LiveDataHelper
import app.parking5.RalvaLor
import parking.log.ParkingLogger
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class ParkingBaseViewModel : ViewModel(), LiveDataHelper, KoinProvider {
    sealed class UiEvent {
        /**
         * any holds either a resource Int or a plain String, depending on which showToast overload
         * created it.
         */
        class ShowToast(val any: Any, val args: String? = null, val duration: Int = 0) : UiEvent()

        data class ShowApiErrorByErrorCode(val title: String?, val message: String? = null, val isNeedFinish: Boolean? = null, val errorCode: String) : UiEvent()

        data class ShowDefaultErrorPopup(val title: String?, val message: String? = null, val isNeedFinish: Boolean? = null) : UiEvent()

        data class ShowDefaultPopup(
            val title: String,
            val onConfirmAction: () -> Unit = {},
        ) : UiEvent()

        object Finish : UiEvent()

        /**
         * unpaidId is non-null here because redirectUnpaidScreenIfNeeded only emits this event
         * once it has a non-null unpaidId; bookingId may still be null.
         */
        class UnpaidRedirect(val bookingId: String?, val unpaidId: Long) : UiEvent()

        object Empty : UiEvent()

        object Close : UiEvent()
    }

    /**
     * Holds at most one pending timeout, because each new start cancels the previous job before
     * replacing it.
     */
    private var progressTimeoutJob: Job? = null
    val progress = createLiveData<Boolean>()
    val progressWaiteOneMinute = createLiveData<Boolean>()
    /**
     * Exposed as read-only LiveData so observers cannot set it; every helper below emits through
     * updateEvent.
     */
    val commonUIEvent: LiveData<Event<UiEvent>> = MutableLiveData()

    fun hideProgress() {
        progress.update(false)
    }

    fun showProgress() {
        progress.update(true)
    }

    private fun showProgressOneMinute() {
        progressWaiteOneMinute.update(true)
    }

    private fun hideProgressOneMinute() {
        progressWaiteOneMinute.update(false)
    }

    private fun redirectUnpaidScreen(bookingId: String?, unpaidId: Long) {
        commonUIEvent.updateEvent(UiEvent.UnpaidRedirect(bookingId, unpaidId))
    }

    fun showToast(res: Int, args: String? = null, duration: Int = 0) {
        commonUIEvent.updateEvent(UiEvent.ShowToast(res, args, duration))
    }

    fun showToast(text: String, duration: Int = 0) {
        commonUIEvent.updateEvent(UiEvent.ShowToast(any = text, duration = duration))
    }

    fun showApiError(title: String?, message: String? = null, isNeedFinish: Boolean? = null) {
        commonUIEvent.updateEvent(
            UiEvent.ShowDefaultErrorPopup(
                title = title,
                message = message,
                isNeedFinish = isNeedFinish
            )
        )
    }

    fun showApiErrorByErrorCode(
        title: String?,
        message: String? = null,
        isNeedFinish: Boolean? = null,
        errorCode: String?
    ) {
        // A null errorCode falls back to the default error popup, passing the same title, message
        // and finish flag.
        errorCode?.let {
            commonUIEvent.updateEvent(
                UiEvent.ShowApiErrorByErrorCode(
                    title = title,
                    message = message,
                    isNeedFinish = isNeedFinish,
                    errorCode = it
                )
            )
        } ?: run {
            commonUIEvent.updateEvent(
                UiEvent.ShowDefaultErrorPopup(
                    title = title,
                    message = message,
                    isNeedFinish = isNeedFinish
                )
            )
        }
    }


    fun showDefaultPopup(title: String, onConfirmAction: () -> Unit = {}) {
        commonUIEvent.updateEvent(
            UiEvent.ShowDefaultPopup(
                title = title,
                onConfirmAction = onConfirmAction
            )
        )
    }

    fun launch(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch {
        block.invoke(this)
    }

    /**
     * Progress is set before the block runs and cleared after it returns, so the indicator covers
     * every suspend call awaited inside the block.
     */
    fun launchWithProgress(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch {
        showProgress()
        block.invoke(this)
        hideProgress()
    }

    fun showProgressOneMinuteWithTimeout() {
        // Cancelling first restarts the full minute on each call and keeps a stale timer from
        // firing later.
        runCatching { progressTimeoutJob?.cancel() }
        progressTimeoutJob = viewModelScope.launch {
            showProgressOneMinute()
            // One minute converts to 60000 ms.
            delay(TimeUnit.MINUTES.toMillis(1))
            hideProgressOneMinute()
            // On timeout the null errorCode routes to ShowDefaultErrorPopup with isNeedFinish
            // true.
            showApiErrorByErrorCode(
                title = null,
                message = null,
                isNeedFinish = true,
                errorCode = null
            )
        }
    }

    fun hideProgressOneMinuteWithTimeout() {
        // Cancelling before hiding stops a pending timeout from later raising the error popup.
        runCatching { progressTimeoutJob?.cancel() }
        hideProgressOneMinute()
    }

    fun finish() {
        commonUIEvent.updateEvent(UiEvent.Finish)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the timeout so no popup is emitted after the ViewModel is cleared.
        runCatching { progressTimeoutJob?.cancel() }
    }

    /**
     * 미납금 화면 리다이렉션 체크 및 이동
     */
    suspend fun redirectUnpaidScreenIfNeeded(): Boolean {
        // Returns true only when an unpaid record exists and its unpaidId is non-null. A record
        // without an id is still logged but returns false.
        val unpaid = RalvaLor.delegate.getUnPaid()
        if (unpaid != null) {
            val bookingId = unpaid.bookingId
            val unpaidId = unpaid.unpaidId
            ParkingLogger.w("ParkingBaseViewModel redirectUnpaidScreenIfNeeded bookingId:$bookingId unpaidId:$unpaidId")
            if (unpaidId != null) {
                redirectUnpaidScreen(bookingId, unpaidId)
                return true
            }
        }
        return false
    }
}
