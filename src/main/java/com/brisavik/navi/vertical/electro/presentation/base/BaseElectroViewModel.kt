/*
 * Shared parent for electro view models: it holds a progress flag and one stream of one-shot UI
 * events, which subclasses fill through the helper methods here. Dependencies are resolved lazily
 * from Koin through inject. Coroutine helpers run on viewModelScope, so their work is cancelled
 * when the view model is cleared. redirectUnpaidScreenIfNeeded must be called from a coroutine; it
 * queries unpaid items and, when one matches, posts a navigation event.
 */
package com.brisavik.navi.vertical.electro.presentation.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common2.Result2
import app.electro.usecase.GetUnpaidListUseCase
import app.livedata.Event2
import app.livedata.LiveDataHelper
import electro.tracking.ScreenTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Base view model for electro vertical
 */
open class BaseElectroViewModel : ViewModel(), LiveDataHelper, KoinComponent {

    // Use case
    val getUnpaidListUseCase: GetUnpaidListUseCase by inject()

    // Common live data
    val progress = createLiveData<Boolean>()

    // Common fields
    val electroTracker: ScreenTracker by inject()

    /**
     * Commands for the screen; each is wrapped in Event2 and posted on commonUIEvent rather than
     * held as screen state.
     */
    sealed class ElectroEvent {
        object BackEvent : ElectroEvent()
        object DismissEvent : ElectroEvent()
        object ConfirmEvent : ElectroEvent()
        class FinishEvent(val isNeedFinishCurrentPage: Boolean) : ElectroEvent()
        class GoToPickEvent(val bookingId: String?, val isNeedFinishCurrentPage: Boolean) :
            ElectroEvent()

        class GoToUnpaidEvent(val bookingId: String, val unpaidId: Long) : ElectroEvent()
        object RetryEvent : ElectroEvent()
        class ApiErrorCodeEvent(val errorCode: String) : ElectroEvent()
        // Every field is optional, so callers may send only a title; action, when given, is a
        // callback carried to the screen.
        class ApiErrorEvent(
            val title: String?,
            val message: String? = null,
            val isNeedFinish: Boolean? = null,
            val action: (() -> Unit)? = null,
        ) : ElectroEvent()

        class DefaultPopupEvent(val title: String) : ElectroEvent()
        // Holds either an Int or a String, so an observer must check the runtime type.
        class ToastEvent(val any: Any) : ElectroEvent()
    }

    /**
     * Exposed as read-only LiveData but built as MutableLiveData, so the LiveDataHelper
     * updateEvent calls here can post to it.
     */
    val commonUIEvent: LiveData<Event2<ElectroEvent>> = MutableLiveData()

    // Common functions
    fun hideProgress() = progress.update(false)

    fun showProgress() = progress.update(true)

    fun launch(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch { block() }

    /**
     * Progress is set true before block runs and false once block returns.
     */
    fun launchWithProgress(block: suspend CoroutineScope.() -> Unit) =
        viewModelScope.launch {
            showProgress()
            block()
            hideProgress()
        }

    open fun onClickBack() {
        commonUIEvent.updateEvent(ElectroEvent.BackEvent)
    }

    // Common UI

    fun redirectElectroPickScreen(pickId: String?, isNeedFinishCurrentPage: Boolean) {
        commonUIEvent.updateEvent(ElectroEvent.GoToPickEvent(pickId, isNeedFinishCurrentPage))
    }

    fun redirectElectroUnpaidScreen(bookingId: String, unpaidId: Long) {
        commonUIEvent.updateEvent(ElectroEvent.GoToUnpaidEvent(bookingId, unpaidId))
    }

    // Common methods

    /**
     * Loads the unpaid list and, if its first entry has a booking,
     * redirects to the unpaid screen after a short delay.
     * Returns true when a redirect was issued.
     */
    suspend fun redirectUnpaidScreenIfNeeded(): Boolean {
        getUnpaidListUseCase().let { result ->
            when (result) {
                is Result2.Success -> result.result?.let {
                    if (it.isNotEmpty()) {
                        // Both ids come from the first unpaid entry only; the other entries are
                        // ignored.
                        val unpaidId = it.firstOrNull()?.bookings?.firstOrNull()?.id
                        val bookingId = it.firstOrNull()?.id
                        if (unpaidId != null && bookingId != null) {
                            // Suspends for 1000 ms before posting; if the scope is cancelled
                            // during this wait, no redirect is sent.
                            delay(1000)
                            // The first booking's id becomes the bookingId argument, and the
                            // entry's id becomes unpaidId; for an entry with id 7 whose first
                            // booking has id 42, this posts GoToUnpaidEvent("42", 7).
                            redirectElectroUnpaidScreen(unpaidId.toString(), bookingId)
                            return true
                        }
                    }
                }

                else -> {}
            }
        }
        // Reached on a non-success result, a null or empty list, or a missing id.
        return false
    }

    fun showApiError(
        title: String? = null,
        message: String? = null,
        isNeedFinish: Boolean? = null,
        action: (() -> Unit)? = null,
    ) {
        commonUIEvent.updateEvent(ElectroEvent.ApiErrorEvent(title, message, isNeedFinish, action))
    }

    fun showApiErrorByErrorCode(errorCode: String) {
        commonUIEvent.updateEvent(ElectroEvent.ApiErrorCodeEvent(errorCode))
    }

    fun showDefaultPopup(title: String) {
        commonUIEvent.updateEvent(ElectroEvent.DefaultPopupEvent(title))
    }

    /**
     * The Int is passed as the ToastEvent payload, next to the String overload below.
     */
    fun showToast(res: Int) {
        commonUIEvent.updateEvent(ElectroEvent.ToastEvent(res))
    }

    fun showToast(text: String) {
        commonUIEvent.updateEvent(ElectroEvent.ToastEvent(text))
    }
}
