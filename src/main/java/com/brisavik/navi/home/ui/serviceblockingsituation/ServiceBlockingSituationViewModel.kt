/*
 * Checks whether the gateway server is reachable and reports the outcome to the screen through one
 * LiveData stream of UiEvent objects. checkGatewayServer runs in viewModelScope, skips checks that
 * come too soon after the last one, optionally wraps the check in ShowLoading/HideLoading, and
 * then emits ServerDown or an error toast. The screen can also push its own events into the same
 * stream with updateEvent.
 */
package com.brisavik.navi.home.ui.serviceblockingsituation

import app.livedata.update
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.meltarix.MeltaRixUrlProvider
import app.meltarix.LoginHealthChecker
import app.home2.KakaoServerStatus
import app.livedata.LiveDataHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ServiceBlockingSituationViewModel(
    private val serverHealthCheckUseCase: LoginHealthChecker,
    private val getServiceBlockingSituationUrlUseCase: MeltaRixUrlProvider,
) : ViewModel(), LiveDataHelper {

    sealed class UiEvent {
        object Idle : UiEvent()
        object Retry : UiEvent()
        object ClickRetry : UiEvent()
        object Dismiss : UiEvent()
        object ShowLoading : UiEvent()
        object HideLoading : UiEvent()
        object ShowErrorToast : UiEvent()
        object ServerDown : UiEvent()
    }

    companion object {
        const val KEY_WHERE_COME_FROM = "key_where_come_from"
        const val COME_FROM_INTRO = "come_from_intro"
        const val COME_FROM_LOGIN = "come_from_login"
    }

    private val mutableUiEvent: MutableLiveData<UiEvent> =
        MutableLiveData<UiEvent>(UiEvent.Idle)
    val uiEvent: LiveData<UiEvent> = mutableUiEvent

    /**
     * Starts at 0, so a first check is throttled only if throttleTimeMillis exceeds the current
     * epoch time.
     */
    private var lastCheckTimeMillis: Long = 0L
    var clickRetryLastTimeMillis: Long = 0L

    private var fromActivity: String? = null

    fun setFromActivity(fromActivityName: String?) {
        fromActivity = fromActivityName
    }

    fun checkGatewayServer(
        throttleTimeMillis: Long,
        showErrorToast: Boolean,
        showLoading: Boolean = false
    )= viewModelScope.launch {
        // For example, with a throttle of 3000, a last check at 10000 and now at 11500, the gap of
        // 1500 is too short, so no check runs. A throttled call always emits ShowErrorToast,
        // whatever showErrorToast is.
        if (System.currentTimeMillis() - lastCheckTimeMillis < throttleTimeMillis) {
            update(mutableUiEvent, UiEvent.ShowErrorToast)
            return@launch
        }
        if (showLoading) {
            update(mutableUiEvent, UiEvent.ShowLoading)
        }

        // Stamped before the suspending check, so calls launched while a check is still running
        // are already throttled.
        lastCheckTimeMillis = System.currentTimeMillis()

        // fromActivity is null unless setFromActivity was called first.
        val serverStatus = serverHealthCheckUseCase(fromActivity)

        if (showLoading) {
            update(mutableUiEvent, UiEvent.HideLoading)
        }

        // Only KakaoServerUnhealthy counts as down. Any other status emits nothing unless
        // showErrorToast is set.
        when (serverStatus) {
            is KakaoServerStatus.KakaoServerUnhealthy -> {
                // 서버 상태 불량
                update(mutableUiEvent, UiEvent.ServerDown)
            }
            else -> {
                if (showErrorToast) {
                    update(mutableUiEvent, UiEvent.ShowErrorToast)
                }
            }
        }
    }

    suspend fun getServiceBlockingSituationUrl(): String {
        return getServiceBlockingSituationUrlUseCase()
    }

    /**
     * Lets the screen put events such as Retry or Dismiss on the same stream that
     * checkGatewayServer writes.
     */
    fun updateEvent(event: UiEvent) {
        update(mutableUiEvent, event)
    }
}
