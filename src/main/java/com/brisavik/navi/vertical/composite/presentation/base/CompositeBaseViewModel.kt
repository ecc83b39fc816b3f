/*
 * A base view model that lets screen view models drive their UI. It does this by posting one-shot
 * UiEvent values, wrapped in Event2, onto a single commonUIEvent stream, and by toggling a
 * progress flag. Each helper such as showApiError or goToAnotherPage wraps its arguments in one
 * UiEvent and hands it to updateEvent, and the observing screen acts on it. Coroutines run in
 * viewModelScope. redirectUnpaidScreenIfNeeded ties the injected use case to the unpaid-screen
 * redirect event.
 */
package com.brisavik.navi.vertical.composite.presentation.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bootstrap.KoinProvider
import carowner.CarOwnerViewModel
import app.common2.Result2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.livedata.Event2
import app.livedata.LiveDataHelper
import app.logging5.AppLogger
import org.koin.core.component.inject
import app.place3.CompositePageArgs
import app.tracking.screen.AnalyticsTracker

open class CompositeBaseViewModel : ViewModel(), LiveDataHelper, KoinProvider {
    /**
     * Resolved lazily through Koin's inject(), so nothing is looked up until first access.
     */
    val compositeTracker : AnalyticsTracker by inject()
    /**
     * Invoked as a function in redirectUnpaidScreenIfNeeded, where its Result2 decides whether a
     * redirect event is posted.
     */
    val getUnpaidListUseCase :  CarOwnerViewModel by inject()

    /**
     * Written only through showProgress and hideProgress.
     */
    val progress: LiveData<Boolean> = createLiveData()
    /**
     * Exposed as read-only LiveData. Every event is posted through updateEvent, and observers
     * unwrap Event2.
     */
    val commonUIEvent: LiveData<Event2<UiEvent>> = MutableLiveData()



    fun goToAnotherPage(page: CompositePageArgs, isNeedFinishCurrentPage: Boolean? = true) {
        commonUIEvent.updateEvent(UiEvent.GoToAnotherPage(page, isNeedFinishCurrentPage))
    }

    /**
     * The result callback is not called here. It travels inside the event for the screen to
     * invoke.
     */
    protected fun redirectCompositeUnpaidScreen(verticalCode: String, unpaidId: Long? = null, result: (Boolean) -> Unit = {}) {
        commonUIEvent.updateEvent(UiEvent.RedirectCompositeUnpaidScreen(verticalCode, unpaidId, result))
    }

    fun showProgress() {
        progress.update(true)
    }

    fun hideProgress() {
        progress.update(false)
    }

    fun launch(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch { block() }
    }

    /**
     * hideProgress runs only after block returns normally.
     */
    fun launchWithProgress(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch {
            showProgress()
            block()
            hideProgress()
        }
    }

    fun showDefaultPopup(title: String, onConfirmAction: () -> Unit = {}) {
        commonUIEvent.updateEvent(UiEvent.ShowDefaultPopup(title, onConfirmAction))
    }

    fun finish() {
        commonUIEvent.updateEvent(UiEvent.FinishEvent)
    }

    fun showApiError(title: String?, message: String? = null, isNeedFinish: Boolean? = null) {
        commonUIEvent.updateEvent(UiEvent.ShowDefaultErrorPopup(title, message, isNeedFinish))
    }

    /**
     * A non-null errorCode such as "E1" yields ShowApiErrorByErrorCode carrying "E1". A null code
     * falls back to ShowDefaultErrorPopup with the same title, message and isNeedFinish.
     */
    fun showApiErrorByErrorCode(title: String?, message: String? = null, isNeedFinish: Boolean? = null, errorCode: String?) {
        errorCode?.let { code ->
            commonUIEvent.updateEvent(UiEvent.ShowApiErrorByErrorCode(title, message, isNeedFinish, code))
        } ?: commonUIEvent.updateEvent(UiEvent.ShowDefaultErrorPopup(title, message, isNeedFinish))
    }

    /**
     * Both overloads produce the same ShowToast type, so the observer tells an Int resource from a
     * String by checking the held value.
     */
    fun showToast(res: Int) {
        commonUIEvent.updateEvent(UiEvent.ShowToast(res))
    }
    fun showToast(text: String) {
        commonUIEvent.updateEvent(UiEvent.ShowToast(text))
    }

    fun showCarOwnerWebView(url: String, title: String? = null) {
        commonUIEvent.updateEvent(UiEvent.ShowCarOwnerWebView(url, title))
    }

    /**
     * Sealed, so a when over UiEvent in an observer can cover every subclass.
     */
    sealed class UiEvent {

        object ClearEvent : UiEvent()
        //사용자 confirm("확인") action 필요
        data class ShowDefaultPopup(val title: String, val onConfirmAction: () -> Unit = {}) : UiEvent()
        //사용자 "다시 시도" action 필요
        object RetryEvent : UiEvent()
        /**
         * Holds either the Int or the String passed to showToast.
         */
        class ShowToast(val any: Any) : UiEvent()

        object DismissEvent : UiEvent()

        data class RedirectCompositeScreen(val bookingId: String?, val isNeedFinishCurrentPage: Boolean) : UiEvent()
        object FinishEvent : UiEvent()
        data class ShowDefaultErrorPopup(val title: String?, val message: String? = null, val isNeedFinish: Boolean? = null) : UiEvent()
        //Present Car Owner [errorCode] Error
        data class ShowApiErrorByErrorCode (val title: String?, val message: String? = null, val isNeedFinish: Boolean? = null, val errorCode : String) : UiEvent()
        //Present Car Owner WebView
        class ShowCarOwnerWebView(val url: String, val title: String? = null) : UiEvent()
        //페이지 이동
        class GoToAnotherPage(val page: CompositePageArgs, val isNeedFinishCurrentPage: Boolean?) : UiEvent()
        class CloseCurrentPageEvent(val isNeedFinishCurrentPage: Boolean) : UiEvent()
        data class RedirectCompositeUnpaidScreen(val verticalCode: String, val unpaidId: Long? = null, val result: (Boolean) -> Unit) : UiEvent()
    }

    /**
     * Returns true only when the use case yields Result2.Success with a non-null result. In that
     * case the result is used as the verticalCode of the redirect event. In every other case no
     * event is posted and the method returns false.
     */
    suspend fun redirectUnpaidScreenIfNeeded(result: (Boolean) -> Unit = {}) : Boolean {
        getUnpaidListUseCase().let {
            if(it is Result2.Success){
                AppLogger.i("redirectUnpaidScreenIfNeeded() verticalCode:" + it.result)
                // The return inside let leaves redirectUnpaidScreenIfNeeded itself, skipping the
                // final return false.
                it.result?.let { vCode ->
                    redirectCompositeUnpaidScreen(vCode, null, result)
                    return true
                }

            }

        }
        return false
    }
}
