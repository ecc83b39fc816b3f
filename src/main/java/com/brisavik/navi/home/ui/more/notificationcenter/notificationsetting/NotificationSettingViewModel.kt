/*
 * Loads the user's event-notification, event-use and targeted-advertising agreements and lets the
 * screen switch each one on or off. update() fetches and syncs the agreements, then stores the
 * three matching ones in a StateFlow. updateAgreement reads from that state, so it does nothing
 * until update has filled it. A switch calls delete or post and then writes the result back
 * through applyAgreementState; a failure reapplies the earlier value and sends a one-shot toast
 * event. When event notification and event use both end up agreed, the current time is saved in
 * app settings.
 */
package com.brisavik.navi.home.ui.more.notificationcenter.notificationsetting

import app.lab.NotificationAgreement
import app.lab.NotificationAgreement.AgreementCode
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.livedata.LiveDataHelper
import app.navi.settings2.AppSettings
import timber.log.Timber
import app.navi.setting.UserAgreementUseCase

class NotificationSettingViewModel : ViewModel(), KoinComponent, LiveDataHelper {

    /**
     * Each field is null until update() finds an agreement with that code; a null fetch result
     * leaves all three null.
     */
    data class NotificationSettingState(
        val eventNoti: NotificationAgreement?,
        val eventUse: NotificationAgreement?,
        val targetAdvertising: NotificationAgreement?
    ) {
        companion object {
            val DEFAULT = NotificationSettingState(null, null, null)
        }
    }

    sealed class UiEvent {
        object LoadErrorToast : UiEvent()
        data class ShowAgreementResultToast(val code: AgreementCode, val isAgreed: Boolean) : UiEvent()
        data class ShowDetailPopup(val code: AgreementCode) : UiEvent()
    }

    /**
     * Lazy injection resolves the dependency on first access through the getters below.
     */
    private val agreementRepository: Lazy<UserAgreementUseCase> = inject()
    private val preferenceRepository: Lazy<AppSettings> = inject()

    private val preference get() = preferenceRepository.value
    private val repository get() = agreementRepository.value

    /**
     * Has no replay or buffer, so emit suspends until collectors take the event, and an event
     * emitted with no collector is dropped.
     */
    private val _uiEvent = MutableSharedFlow<UiEvent>()
    private val _state = MutableStateFlow(NotificationSettingState.DEFAULT)

    val notificationSettingState: StateFlow<NotificationSettingState> = _state
    val uiEvent: SharedFlow<UiEvent> = _uiEvent

    fun update() = viewModelScope.launch {
        try {
            val agreements = repository.fetchUserAgreement()
            repository.syncUserAgreement(agreements)
            _state.value = NotificationSettingState(
                agreements?.find { it.code == AgreementCode.EVENT_NOTI },
                agreements?.find { it.code == AgreementCode.EVENT_USE },
                agreements?.find { it.code == AgreementCode.TARGETED_ADVERTISING }
            )
        } catch (e: CancellationException) {
            // Rethrown so that cancelling viewModelScope is not logged or reported as a load
            // error.
            throw e
        } catch (e: Throwable) {
            Timber.e(e)
            showLoadErrorToast()
        }
    }

    fun showDetailPopup(code: AgreementCode) = viewModelScope.launch {
        _uiEvent.emit(UiEvent.ShowDetailPopup(code))
    }

    /**
     * Keeps the state untouched until the request succeeds; if nothing is loaded for the code, or
     * the value already matches, it returns without a request.
     */
    fun updateAgreement(code: AgreementCode, isAgreed: Boolean) {
        var targetAgreement = _state.value.run {
            when (code) {
                AgreementCode.EVENT_NOTI -> eventNoti
                AgreementCode.EVENT_USE -> eventUse
                AgreementCode.TARGETED_ADVERTISING -> targetAdvertising
                else -> return
            }
        } ?: return

        if (targetAgreement.isAgree == isAgreed) return
        // Captured before launching, because targetAgreement may be replaced by the post result.
        val previousAgree = targetAgreement.isAgree

        viewModelScope.launch {
            try {
                if (isAgreed == false) {
                    // Deleting keeps the existing agreement object, which applyAgreementState then
                    // copies with isAgree = false.
                    repository.deleteUserAgreement(code)
                } else {
                    targetAgreement = repository.postUserAgreement(code)
                }
                applyAgreementState(targetAgreement, isAgreed)

                if (code == AgreementCode.EVENT_USE || code == AgreementCode.EVENT_NOTI) {
                    // Runs after applyAgreementState so the check sees the new value. For example,
                    // with eventNoti already agreed, turning eventUse on makes both true and
                    // records the time.
                    recordMarketingAgreementTime()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Timber.e(e)
                delay(200)
                // Roll the switch back to the value it had before the request
                applyAgreementState(targetAgreement, previousAgree)
                showLoadErrorToast()
            }
        }
    }

    private fun recordMarketingAgreementTime() {
        // Turning either one off records nothing, and the earlier timestamp is kept.
        if (_state.value.eventNoti?.isAgree == true && _state.value.eventUse?.isAgree == true) {
            preference.agreePushMarketingAndEventUseTime = System.currentTimeMillis()
        }
    }

    private fun showLoadErrorToast() {
        viewModelScope.launch {
            _uiEvent.emit(UiEvent.LoadErrorToast)
        }
    }

    /**
     * Replaces only the field that matches the agreement's own code and keeps the other two fields
     * from the current state.
     */
    private fun applyAgreementState(targetAgreement: NotificationAgreement, isAgreed: Boolean) {
        _state.value = when (targetAgreement.code) {
            AgreementCode.EVENT_NOTI ->
                notificationSettingState.value.copy(eventNoti = targetAgreement.copy(isAgree = isAgreed))

            AgreementCode.EVENT_USE ->
                notificationSettingState.value.copy(eventUse = targetAgreement.copy(isAgree = isAgreed))

            AgreementCode.TARGETED_ADVERTISING ->
                notificationSettingState.value.copy(targetAdvertising = targetAgreement.copy(isAgree = isAgreed))

            else -> return
        }
    }
}
