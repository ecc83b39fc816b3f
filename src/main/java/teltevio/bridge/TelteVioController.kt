/*
 * Bridges the recognition SDK and the app. On construction it starts collecting recognition-state
 * changes. While the Kakao access token checks as valid, each change is passed to the registered
 * listeners and drives the bound view and the sound player. Most other public methods forward to
 * the injected use cases or to the SDK. Opening the settings screen ends in a failure-mode
 * callback. An unauthorized result, or a failure with an expired access token, starts a forced
 * token refresh in the shared scope, and a successful refresh reopens the settings once with
 * retrying turned off.
 */
package teltevio.bridge

import android.app.Activity
import android.content.Context
import app.audio2.SoundPlayer
import app.guide.model.CallState
import app.kakao.usecase.DisposeUserProperties
import app.kakao.usecase.GetTelteVioState
import app.kakao.usecase.IsExpectSpeechPending
import app.kakao.usecase.IsSdkEnabled
import app.kakao.usecase.ListenTelteVioState
import app.kakao.usecase.SelectRichLocation
import app.kakao.usecase.SetTelteVioState
import app.kakao.usecase.SetSdkEnabled
import app.map.model3.RichLocation
import app.res4.TelteVioManager
import app.res4.StringRes
import app.speech.RecognitionState
import app.toast.showToast
import auth.failure.FailureMode
import auth.session.AuthResult
import auth.session.TokenValidity
import com.kakao.i.TelteVio
import com.kakao.sdk.common.model.ApiError
import com.kakao.sdk.common.model.ApiErrorCause
import com.kakao.sdk.common.model.AuthError
import com.kakao.sdk.common.model.AuthErrorCause
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import kakao.login.usecase.AccessTokenUpdateUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import teltevio.log.getTeltevioLogger

/**
 * TelteVio 설정(enable/disable) 및 카카오 액세스 토큰 처리를 담당하는 컨트롤러.
 * TelteVio 설정 화면 시작, 로컬 설정 초기화, 토큰 갱신 실패 처리 등을 포함한다.
 *
 * [init]에서 TelteVio 상태를 구독하여 뷰 표시, 사운드 뮤트/언뮤트를 제어한다.
 */
class TelteVioController(
    private val scope: CoroutineScope,
    private val soundManager: SoundPlayer,
    private val listenTelteVioStateUseCase: ListenTelteVioState,
    private val getIsExpectSpeechPendingUseCase: IsExpectSpeechPending,
    private val getIsEnableUseCase: IsSdkEnabled,
    private val setIsEnableUseCase: SetSdkEnabled,
    private val disposeUserPropertiesUseCase: DisposeUserProperties,
    private val getTelteVioStateUseCase: GetTelteVioState,
    private val setTelteVioStateUseCase: SetTelteVioState,
    private val forceUpdateKakaoAccessTokenUseCase: AccessTokenUpdateUseCase,
    private val selectRichLocationUseCase: SelectRichLocation
) {

    fun getIsEnable(): Boolean = getIsEnableUseCase()

    init {
        // The collection is launched during construction and runs for as long as scope does,
        // handling each emitted state in turn through StateCollector.
        scope.launch {
            listenTelteVioStateUseCase().collect(StateCollector())
        }
    }

    private inner class StateCollector : FlowCollector<RecognitionState> {

        override suspend fun emit(value: RecognitionState) {
            val kakaoAccessTokenState = TelteVioManager.checkKakaoAcessToken()

            getTeltevioLogger().d("listenTelteVioStateUseCase : $kakaoAccessTokenState")

            // Any token state other than VALID drops the event entirely: nothing is uploaded, no
            // listener is told, and the view and sound stay as they are.
            if (kakaoAccessTokenState != TokenValidity.VALID) {
                return
            }

            // This value is read only for the uploaded log; the isActive check below calls the use
            // case again, so the two reads are separate.
            val isExpectSpeechPending: Boolean = getIsExpectSpeechPendingUseCase()

            TelteVioManager.uploadLog("Teltevio State: $value (ExpectSpeechPending: $isExpectSpeechPending)")

            for (telteVioStateListener in TelteVioManager.getTelteVioStateListeners()) {
                telteVioStateListener.onTelteVioStateChanged(value)
            }

            val boundActivityDelegate = TelteVioManager.boundActivityDelegate

            if (boundActivityDelegate != null) {
                val boundActivity = boundActivityDelegate.activity
                // 인식 중이거나 추가 발화 대기 중이면 뷰를 띄우고 사운드를 멈춘다
                val isActive = value == RecognitionState.RECOGNIZING || (value == RecognitionState.IDLE && getIsExpectSpeechPendingUseCase())
                if (isActive) {
                    val boundView = boundActivityDelegate.view
                    // The wakeup is tracked and the view shown only when the view is currently
                    // hidden, so repeated active states do not show it again; mute and stop still
                    // run on every active state.
                    if (boundView != null && !boundView.isShowing()) {
                        TelteVioManager.trackTelteVioWakeupLog()
                        // show receives true only when the media volume was zero and has just been
                        // raised.
                        boundView.show(ensureMediaVolume(context = boundActivity))
                    }
                    soundManager.setMute(true)
                    soundManager.stop()
                    if (TelteVioManager.delegate.isBaseNaviActivity(boundActivity)) {
                        TelteVioManager.delegate.hideKeyboard(activity = boundActivity)
                    }
                } else {
                    val boundView = boundActivityDelegate.view
                    // 뷰가 떠 있지 않고 통화 중이 아닐 때만 뮤트를 해제한다
                    if (boundView?.isShowing() != true && TelteVioManager.getCallState() != CallState.CALL_STATE_OFFHOOK) {
                        soundManager.setMute(false)
                    }
                }
            }
        }
    }

    fun cancelPendingExpectSpeech() {
        return TelteVio.getAgent().cancelPendingExpectSpeech()
    }

    suspend fun getTelteVioState(): RecognitionState {
        return getTelteVioStateUseCase() ?: RecognitionState.UNKNOWN
    }

    fun isExpectSpeechPending(): Boolean {
        return TelteVio.isExpectSpeechPending()
    }

    /**
     * Returns whether the volume was forced. At zero media volume it shows a toast, skipped when
     * context is null, and sets the volume to 30; otherwise it changes nothing and returns false.
     */
    internal fun ensureMediaVolume(context: Activity?): Boolean {
        return if (TelteVioManager.getIsMediaVolumeZero()) {
            context?.showToast(StringRes.teltevio_toast_force_volume_up)
            TelteVioManager.setMediaVolume(30)
            true
        } else {
            false
        }
    }

    fun resetLocalSettings() {
        TelteVioManager.setIsAccountChecked(false)
        TelteVioManager.setIsProcessingRequestRecognition(false)
        disposeUserPropertiesUseCase()
    }

    fun selectRichLocation(token: String, richLocation: RichLocation) {
        return selectRichLocationUseCase(token, richLocation)
    }

    fun setIsEnable(isEnable: Boolean) {
        setIsEnableUseCase(isEnable)
    }

    suspend fun setTelteVioState(state: RecognitionState) {
        return setTelteVioStateUseCase(state)
    }

    /**
     * retryWhenTokenExpired decides whether a successful token refresh reopens this screen; the
     * reopen passes false, so a failure gets at most one automatic retry.
     */
    fun startHeyKakaoSetting(context: Context, retryWhenTokenExpired: Boolean = true) {
        getTeltevioLogger().d("startHeyKakaoSetting $retryWhenTokenExpired")
        TelteVio.startSettingActivity(context) {
            handleSettingResult(context, retryWhenTokenExpired, it)
        }
    }

    private fun handleSettingResult(context: Context, retryWhenTokenExpired: Boolean, failureMode: String?) {
        // The callback's result string is treated as non-null here.
        when (FailureMode.parse(failureMode!!)) {
            FailureMode.FAIL -> {
                // FAIL is split by token state: an expired refresh token only gets the expiry
                // toast, an expired access token is refreshed, and any other state gets the
                // general error toast. The token is checked again for the second branch.
                if (TelteVioManager.checkKakaoAcessToken() == TokenValidity.EXFIRED_REFRESH_TOKEN) {
                    context.showToast(StringRes.teltevio_msg_error_token_expire)
                } else if (TelteVioManager.checkKakaoAcessToken() == TokenValidity.EXFIRED_ACCESS_TOKEN) {
                    refreshAccessToken(context, retryWhenTokenExpired)
                } else {
                    context.showToast(StringRes.teltevio_msg_error_general)
                }
            }
            // UNAUTHORIZED refreshes without checking the token state, and every other failure
            // mode is ignored.
            FailureMode.UNAUTHORIZED -> {
                refreshAccessToken(context, retryWhenTokenExpired)
            }
            else -> {}
        }
    }

    private fun refreshAccessToken(context: Context, retryWhenTokenExpired: Boolean) {
        scope.launch {
            getTeltevioLogger().d("unauthorizedSettingActivity $retryWhenTokenExpired")
            // This runs inside scope, so the result handling and any retry happen after
            // handleSettingResult has returned.
            when (val result = forceUpdateKakaoAccessTokenUseCase()) {
                is AuthResult.Received -> {
                    if (retryWhenTokenExpired) {
                        startHeyKakaoSetting(context, false)
                    }
                }
                is AuthResult.Failure -> {
                    // Invalid-token, missing-token and invalid-grant causes show the expiry toast.
                    // Other API errors and unknown error types show the general toast, while other
                    // client and auth causes show nothing.
                    when (result.errorResult) {
                        is ApiError -> {
                            if (result.errorResult.reason == ApiErrorCause.InvalidToken) {
                                context.showToast(StringRes.teltevio_msg_error_token_expire)
                            } else {
                                context.showToast(StringRes.teltevio_msg_error_general)
                            }
                        }
                        is ClientError -> {
                            if (result.errorResult.reason == ClientErrorCause.TokenNotFound) {
                                context.showToast(StringRes.teltevio_msg_error_token_expire)
                            }
                        }
                        is AuthError -> {
                            if (result.errorResult.reason == AuthErrorCause.InvalidGrant) {
                                context.showToast(StringRes.teltevio_msg_error_token_expire)
                            }
                        }
                        else -> {
                            context.showToast(StringRes.teltevio_msg_error_general)
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
