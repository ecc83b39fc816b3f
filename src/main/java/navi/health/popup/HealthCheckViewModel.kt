package navi.health.popup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.KakaoLoginManager as LoginManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.livedata.Event2
import app.livedata.LiveDataHelper
import app.data.api.AccountRepository2
import retrofit2.HttpException
import timber.log.Timber
import app.identity.UserInfo2

/**
 * The popupShown and checkInProgress flags stop health checks from overlapping and from stacking
 * popups.
 */
class HealthCheckViewModel(
    private val userRepository: AccountRepository2,
) : ViewModel(), LiveDataHelper {

    /** 헬스체크 팝업에서 주고 받는 event. */
    sealed class HealthEvent() {
        object AgreementNeededEvent : HealthEvent()
        object LoginExpiredEvent : HealthEvent()
        object DormantAccountEvent : HealthEvent()
        object ForceUpdateEvent : HealthEvent()
    }

    /** 헬스체크 팝업에서 방출되는 uiEvent */
    val uiEvent: LiveData<Event2<HealthEvent>> = MutableLiveData()
    /** 헬스체크 특정 팝업이 보이고 있는지 없는지 여부 */
    private var popupShown = false
    /** 헬스체크 진행중인 상태 */
    private var checkInProgress = false
    /** 마지막 헬스체크가 사용자 정보를 받아왔는지 여부 */
    private var lastCheckSucceeded = false

    /** 헬스체크 */
    private suspend fun performHealthCheck(): UserInfo2? {
        // Set before the network call and cleared in finally, so a failure or cancellation cannot
        // leave it stuck true.
        checkInProgress = true
        lastCheckSucceeded = false
        return try {
            userRepository.getUserInfo().also { lastCheckSucceeded = it != null }
        } catch (error: Throwable) {
            Timber.e(error, "user/me healthCheck error")
            // Only the first error raises a popup. Errors while a popup is up are only logged.
            if (popupShown.not()) {
                handleError(error)
            }
            null
        } finally {
            checkInProgress = false
        }
    }

    /** 헬스체크 에러 처리 */
    private fun handleError(error: Throwable) {
        // Non-HTTP errors, such as network failures, raise no popup. Unlisted HTTP codes also
        // leave popupShown false.
        if (error !is HttpException) {
            return
        }

        when (error.code()) {
            AccountRepository2.ServiceErrorCode.EXPIRED_TOKEN.value -> {
                // Set before emitting, so requestHealthCheck calls made before the dialog appears
                // return early.
                popupShown = true
                Timber.d("processErrorCase : EXPIRED_TOKEN")
                uiEvent.updateEvent(HealthEvent.LoginExpiredEvent)
            }

            AccountRepository2.ServiceErrorCode.REQUIRE_CONDITIONS_AGREED.value -> {
                popupShown = true
                Timber.d("processErrorCase : REQUIRE_CONDITIONS_AGREED")
                // When the user has not joined, this shows login expiry instead of agreement.
                if (LoginManager.isNotJoined(error)) {
                    uiEvent.updateEvent(HealthEvent.LoginExpiredEvent)
                } else {
                    uiEvent.updateEvent(HealthEvent.AgreementNeededEvent)
                }
            }

            AccountRepository2.ServiceErrorCode.REQUIRE_DORMANT_ACCOUNT.value -> {
                popupShown = true
                Timber.d("processErrorCase : REQUIRE_DORMANT_ACCOUNT")
                uiEvent.updateEvent(HealthEvent.DormantAccountEvent)
            }

            AccountRepository2.ServiceErrorCode.REQUIER_FORCE_UPDATE.value -> {
                popupShown = true
                Timber.d("processErrorCase : REQUIER_FORCE_UPDATE")
                uiEvent.updateEvent(HealthEvent.ForceUpdateEvent)
            }
        }
    }

    /** 헬스체크 진행중 일때 기다림 */
    private suspend fun awaitCheckFinished(): Boolean {
        // Polls every 200 ms and always waits at least once, even if the check has already ended.
        do {  // 헬스체크가 진행중인 경우 대기.
            delay(200)
        } while (checkInProgress)
        // True means the check returned user info and no popup was raised.
        return !popupShown && lastCheckSucceeded // 진행중에 발생한 헬스체크 에러 팝업 여부
    }

    /** 진행중인 헬스체크 팝업을 숨김 */
    fun hideHealthPopup() {
        popupShown = false
    }

    /** 헬스 체크 요청 */
    fun requestHealthCheck() {
        if (popupShown || checkInProgress) { // 에러 팝업이 생성되기 전에 또는 체크중에 중복 체크 되지 않도록 예외처리
            return
        }
        viewModelScope.launch {
            performHealthCheck()
        }
    }

    /** 헬스 체크 요청 하고 결과를 Boolean으로 반환 */
    suspend fun requestHealthCheckAndResult(): Boolean {
        if (popupShown) {
            return false
        }
        // Joins a running check instead of starting a second one. Otherwise, success means user
        // info was returned.
        return if (checkInProgress) {
            awaitCheckFinished()
        } else {
            performHealthCheck() != null
        }
    }

    /** 휴면계정 해제 요청 */
    fun requestWakeUp(): Job {
        // Returns the Job so the caller can wait for it. Failures are only logged and popupShown
        // is left unchanged.
        return viewModelScope.launch {
            try {
                userRepository.wakeUp()
            } catch (e: Exception) {
                Timber.e(e, "health check wakeup error")
            }
        }
    }
}
