/*
 * Base ViewModel for the valet screens. It exposes two LiveData streams, progress and
 * commonUIEvent, which subclasses feed through the helper methods here. A screen observes those
 * streams and shows popups, plays sounds or navigates in response. launchWithProgress wraps a
 * coroutine between a progress-on and a progress-off update. The two redirect checks look for an
 * active valet pick or an unpaid booking and emit a redirect event when one is found. The tracker
 * and the unpaid-items use case are resolved lazily through Koin.
 */
package com.brisavik.navi.vertical.valet.presentation.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiResult
import app.bootstrap.AppHolder
import ui.event.Event2 as Event
import ui.event.LiveDataUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import valet.model.SoundType
import velvavo.ValetTracker
import app.valet.unpaid.UnpaidItemsCase

open class ValetViewModel : ViewModel(), LiveDataUpdater, KoinComponent {

    /**
     * UI actions the observing screen performs. Each is wrapped in Event before it is posted to
     * commonUIEvent.
     */
    sealed class ValetEvent {
        object Finish : ValetEvent()
        data class GoToHome(val finishBeforeActivity: Boolean = true) : ValetEvent()
        data class ShowDefaultPopup(val title: String, val action: (() -> Unit)? = null) : ValetEvent()
        data class ShowDefaultErrorPopup(val title: String?, val message:String? = null, val isNeedFinish:Boolean ?= null, val action: (() -> Unit)? = null) : ValetEvent()
        data class ShowApiErrorByErrorCode(val errorCode: String) : ValetEvent()
        data class RedirectValetScreen(val bookingId: String?): ValetEvent()
        data class RedirectValetUnpaidScreen(val bookingId: String, val unpaidId: Long): ValetEvent()
        data class PlaySound(val soundType: SoundType): ValetEvent()
        object Dismiss : ValetEvent()
    }

    val valetTracker: ValetTracker by inject()

    val getUnpaidListUseCase : UnpaidItemsCase by inject()

    /**
     * Typed as LiveData but created as MutableLiveData, so it is written only through updateEvent
     * from LiveDataUpdater.
     */
    val progress: LiveData<Event<Boolean>> = MutableLiveData()

    fun showProgress(){
        progress.updateEvent(true)
    }

    fun hideProgress(){
        progress.updateEvent(false)
    }

    /**
     * Posts true before block runs and false after block returns. Both run in viewModelScope, so
     * the job is cancelled when the ViewModel is cleared.
     */
    fun launchWithProgress(block:suspend CoroutineScope.()->Unit) : Job{
        return viewModelScope.launch {
            showProgress()
            block()
            hideProgress()
        }
    }

    fun launch(block:suspend CoroutineScope.()->Unit) : Job{
        return viewModelScope.launch {
            block()
        }
    }

    /**
     * A single channel for every ValetEvent. The helper methods below are the ways this class
     * posts to it.
     */
    val commonUIEvent: LiveData<Event<ValetEvent>> = MutableLiveData()

    fun showDefaultPopup(title: String, action: (() -> Unit)? = null) {
        commonUIEvent.updateEvent(ValetEvent.ShowDefaultPopup(title, action))
    }

    fun showApiError(title: String?, message: String? = null, isNeedFinish: Boolean?= null,action: (() -> Unit)? = null) {
        commonUIEvent.updateEvent(ValetEvent.ShowDefaultErrorPopup(title, message, isNeedFinish, action))
    }

    fun showApiErrorByErrorCode(errorCode: String) {
        commonUIEvent.updateEvent(ValetEvent.ShowApiErrorByErrorCode(errorCode))
    }

    fun playSound(soundType: SoundType) {
        commonUIEvent.updateEvent(ValetEvent.PlaySound(soundType))
    }

    fun redirectValetScreen(bookingId: String?) {
        commonUIEvent.updateEvent(ValetEvent.RedirectValetScreen(bookingId))
    }

    fun redirectValetUnpaidScreen(bookingId: String, unpaidId:Long) {
        commonUIEvent.updateEvent(ValetEvent.RedirectValetUnpaidScreen(bookingId, unpaidId))
    }

    // Returns true when an active valet pick exists and a redirect event was emitted.
    suspend fun redirectPickScreenIfNeeded(): Boolean {
        // A non-null active pick id for "VALET" triggers the redirect with that id. Null falls
        // through to false.
        AppHolder.delegate.pick.getActivePickId("VALET")?.let {
            redirectValetScreen(it)
            return true
        }
        return false
    }

    // Returns true when an unpaid booking exists and a redirect event was emitted.
    suspend fun redirectUnpaidScreenIfNeeded(): Boolean {
        // Only a Success with a non-null, non-empty list can redirect. Every other result returns
        // false.
        when(val ret = getUnpaidListUseCase.invoke()){
            is ApiResult.Success-> {
                ret.result?.let {
                    if(it.isNotEmpty()){
                        // Only the first unpaid item and its first booking are used. For example,
                        // a first item with id 42 whose first booking has id 7 gives
                        // redirectValetUnpaidScreen("7", 42).
                        val bookingId = it.firstOrNull()?.bookings?.firstOrNull()?.id
                        val unpaidId = it.firstOrNull()?.id
                        // Both ids must be present. If either is missing, no event is posted and
                        // the method returns false.
                        if(null!= bookingId && null != unpaidId){
                            redirectValetUnpaidScreen(bookingId.toString(), unpaidId)
                            return true
                        }
                    }
                }
            }
            else->{}
        }
        return false
    }
}
