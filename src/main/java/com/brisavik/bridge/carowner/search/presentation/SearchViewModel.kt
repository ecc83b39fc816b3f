/*
 * Base view model that turns screen requests into observable state and one-shot UI events. Two
 * Boolean flags carry a plain progress indicator and a separate one-minute wait indicator. Toasts,
 * popups, finish requests and other messages all go out through the shared commonUIEvent stream as
 * UiEvent values. The one-minute wait runs on a single timeoutJob coroutine: starting it replaces
 * any running timer, hiding it cancels the timer, and onCleared cancels it too.
 */
package com.brisavik.bridge.carowner.search.presentation

import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.livedata.Event2 as Event
import app.livedata.LiveDataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

open class SearchViewModel :
    ViewModel(),
    LiveDataHelper {
    // region UI States **
    private val progressLiveData = createLiveData<Boolean>()
    val progress: LiveData<Boolean> get() = progressLiveData

    private val progressWaitOneMinuteLiveData = createLiveData<Boolean>()
    val progressWaiteOneMinute: LiveData<Boolean> get() = progressWaitOneMinuteLiveData
    // endregion .

    val commonUIEvent: LiveData<Event<UiEvent>> = MutableLiveData()

    sealed class UiEvent {
        // any holds either a string resource id or literal text, as the two showToast overloads
        // show.
        class ShowToastEvent(val any: Any, val args: String? = null, val duration: Int = Toast.LENGTH_SHORT) :
            UiEvent()

        data class ShowDefaultErrorPopup(
            val title: String?,
            val message: String? = null,
            val isNeedFinish: Boolean? = null,
        ) : UiEvent()
        // errorCode is non-null here, so this event is only built when a code exists; see the
        // routing in showApiErrorByErrorCode.
        data class ShowApiErrorByErrorCode(
            val title: String?,
            val message: String? = null,
            val isNeedFinish: Boolean? = null,
            val errorCode: String,
        ) : UiEvent()

        data class ShowDefaultPopup(
            val title: String,
            val onConfirmAction: () -> Unit = {},
        ) : UiEvent()

        object FinishEvent : UiEvent()
        object DismissEvent : UiEvent()

        object ClearEvent : UiEvent()

        class UnpaidBookingEvent(val bookingId: String, val unpaidId: Long) :
            UiEvent()
    }

    fun showToast(res: Int, args: String? = null, duration: Int = Toast.LENGTH_SHORT) {
        commonUIEvent.updateEvent(UiEvent.ShowToastEvent(res, args, duration))
    }

    fun showToast(text: String, duration: Int = Toast.LENGTH_SHORT) {
        commonUIEvent.updateEvent(UiEvent.ShowToastEvent(text, duration = duration))
    }

    fun finish() {
        commonUIEvent.updateEvent(UiEvent.FinishEvent)
    }


    // region Base common methods **
    fun showProgress() {
        progressLiveData.update(true)
    }

    fun hideProgress() {
        progressLiveData.update(false)
    }

    private var timeoutJob: Job? = null
    /**
     * Calling again restarts the full minute, because the earlier timer is cancelled first. If no
     * hide call arrives within 60000 ms, the indicator is cleared and an error popup with
     * isNeedFinish true is emitted.
     */
    fun showProgressOneMinuteWithTimeout() {
        runCatching { timeoutJob?.cancel() }
        timeoutJob = viewModelScope.launch {
            showProgressOneMinute()

            delay(TimeUnit.MINUTES.toMillis(1L))

            hideProgressOneMinute()
            // errorCode is null, so this resolves to ShowDefaultErrorPopup(null, null, true).
            showApiErrorByErrorCode(null, null, true, null)
        }
    }
    fun hideProgressOneMinuteWithTimeout() {
        // Cancelling before hiding stops the pending timer from later emitting its error popup.
        runCatching { timeoutJob?.cancel() }
        hideProgressOneMinute()
    }

    private fun showProgressOneMinute() {
        progressWaitOneMinuteLiveData.update(true)
    }

    private fun hideProgressOneMinute() {
        progressWaitOneMinuteLiveData.update(false)
    }


    fun showApiError(title: String?, message: String? = null, isNeedFinish: Boolean? = null) {
        commonUIEvent.updateEvent(UiEvent.ShowDefaultErrorPopup(title, message, isNeedFinish))
    }

    /**
     * A non-null code produces ShowApiErrorByErrorCode; a null code falls back to the same
     * ShowDefaultErrorPopup that showApiError emits.
     */
    fun showApiErrorByErrorCode(title: String?, message: String? = null, isNeedFinish: Boolean? = null, errorCode:String?) {
        if (errorCode != null) {
            commonUIEvent.updateEvent(UiEvent.ShowApiErrorByErrorCode(title, message, isNeedFinish,errorCode = errorCode))
        }
        else{
            commonUIEvent.updateEvent(UiEvent.ShowDefaultErrorPopup(title, message, isNeedFinish))
        }
    }

    fun showDefaultPopup(title: String, onConfirmAction: () -> Unit = {}) {
        commonUIEvent.updateEvent(UiEvent.ShowDefaultPopup(title, onConfirmAction))
    }

    // endregion .

    // region Utility methods **
    inline fun launch(crossinline block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch {
        block()
    }

    /**
     * The progress flag is set before block runs and cleared once block returns. crossinline
     * forbids non-local returns from the lambda inside the coroutine.
     */
    inline fun launchWithProgress(crossinline block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch {
        showProgress()
        block()
        hideProgress()
    }
    // endregion .

    // region Internal callback override methods **
    override fun onCleared() {
        super.onCleared()
        // Stops a running one-minute timer when the view model is discarded.
        runCatching { timeoutJob?.cancel() }
    }
    // endregion .
}
