/*
 * Runs a car-display login against a shared login-state stream. login() marks the projected app
 * screen as LOGIN and collects mapped states. An Idle state ends the flow at once. Any other state
 * opens the login screen through openLoginScreen, which forwards every mapped state to the same
 * callback until Idle. Both collectors map states with toLoginState, and the screen state returns
 * to NONE when either path finishes.
 */
package app.carsettings

import android.content.Context
import app.torravan.ApiContainer
import app.auth.KakaoLoginManager
import app.carinfo.model.CarOwnerState
import app.core.LoginService
import app.navi.settings2.UserSession
import app.navigation.ScreenNavigator
import app.navigation.model2.LoginResult
import app.navigation.model2.UserInfo2
import app.projection.AutoProjectionController
import app.util4.CrashLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LoginManager(
    private val context: Context,
    private val coroutineScopeProvider: () -> CoroutineScope?,
) : LoginService, KoinComponent {

    /**
     * Koin resolves these lazily on first access, so the bindings must exist before any method
     * that uses them runs.
     */
    private val userRepository: UserSession by inject()
    private val navigator: ScreenNavigator by inject()
    private val autoApiHolder: ApiContainer by inject()

    /** LoginState 가 최종단계 인지 검사. */
    private fun isFinalState(loginState: LoginResult): Boolean {
        // Only Idle is final; every other mapped result, including Success and LoginFail, sends
        // login() on to the login screen.
        return when (loginState) {
            LoginResult.Idle -> {
                true
            }

            else -> false
        }
    }

    private suspend fun openLoginScreen(onResult: (LoginResult) -> Unit) {
        // withContext waits for its child launch, so this call suspends until the collector below
        // cancels itself on Idle or the flow ends.
        withContext(Dispatchers.Main.immediate) {
            // 로그인 화면으로 이동하기 전에 로그인 결과 수신을 시작한다.
            launch {
                KakaoLoginManager.loginResultStateFlow.collect { loginState ->
                    toLoginState(loginState)?.let { loginState ->
                        onResult(loginState)
                        // login Idle 일 때만
                        if (loginState == LoginResult.Idle) {
                            // This cancels only the launched child, so the surrounding withContext
                            // then completes and openLoginScreen returns.
                            cancel()
                        }
                    }
                }
            }
            navigator.moveAALoginActivity(context)
        }
    }


    // 공통 Login State 를 Android Auto Login State 로 변환
    private fun toLoginState(state: CarOwnerState): LoginResult? {
        // Empty maps to null, so both collectors skip that emission; any unlisted state becomes
        // LoginFail with a fixed message.
        return when (state) {
            is CarOwnerState.DeferredUpdate -> LoginResult.Success
            CarOwnerState.Done -> LoginResult.Logout
            is CarOwnerState.Error -> LoginResult.LoginFail(Exception(state.errorReason)) // 로그인 중 에러 발생
            CarOwnerState.Idle -> LoginResult.Idle
            CarOwnerState.Loading -> LoginResult.Cancelled
            CarOwnerState.Refreshing -> LoginResult.Loading
            CarOwnerState.Started -> LoginResult.Unauthorized
            CarOwnerState.Offline -> LoginResult.Timeout
            is CarOwnerState.JoinStatus -> LoginResult.JoinState(state.isNotJoinedUser)
            is CarOwnerState.Stopped -> LoginResult.Offline
            is CarOwnerState.Empty -> null
            is CarOwnerState.Retry -> LoginResult.Retry
            else -> LoginResult.LoginFail(Exception("toAALoginState error"))
        }
    }

    override val isLoggedIn: Boolean get() {
        return userRepository.isLoggedIn()
    }

    /**
     * 로그인을 시작하고, 로그인 결과를 [onResult] 로 전달한다.
     */
    override suspend fun login(onResult: (LoginResult) -> Unit) {
        val currentState = KakaoLoginManager.currentState
        // 이미 최종 상태이면 로그인 화면으로 이동하지 않고 바로 결과를 돌려준다.
        if (currentState == CarOwnerState.Idle) {
            onResult(LoginResult.Idle)
            return
        }

        // If coroutineScopeProvider returns null, neither coroutine below starts, onResult is
        // never called and this value stays LOGIN.
        autoApiHolder.autoApi.autoUseAppScreenState = AutoProjectionController.AutoUseScreenState.LOGIN
        // 최종 상태가 되면 결과를 전달하고 수신을 종료하며, 아니면 로그인 화면을 연다.
        coroutineScopeProvider()?.launch {
            KakaoLoginManager.loginResultStateFlow.collect { loginState ->
                toLoginState(loginState)?.let { loginState ->
                    if (isFinalState(loginState)) {
                        if (loginState == LoginResult.Idle) {
                            autoApiHolder.autoApi.autoUseAppScreenState = AutoProjectionController.AutoUseScreenState.NONE
                        }
                        onResult(loginState)
                        cancel()
                    } else {
                        // This suspends until the inner collector sees Idle, and until then that
                        // collector delivers the results, so the reset and cancel below run only
                        // after that.
                        openLoginScreen(onResult)
                        autoApiHolder.autoApi.autoUseAppScreenState = AutoProjectionController.AutoUseScreenState.NONE
                        cancel()
                    }
                }
            }
        }

        // The login request runs in its own coroutine alongside the collector above, and its
        // callback is empty because results arrive through the flow.
        coroutineScopeProvider()?.launch {
            KakaoLoginManager.login { }
        }
    }

    override fun loginRetry() {
        navigator.moveAAIntroActivity()
    }

    override suspend fun userInfo(): UserInfo2? {
        val userInfo = userRepository.userInfo()
        // This is also true when userInfo itself is null, so a missing session is recorded too;
        // the method still returns null or the mapped object.
        if (userInfo?.userId.isNullOrEmpty()) {
            CrashLogger.recordException(Exception("Is empty userKey Init KNSDK in autoLogin"))
        }
        return userInfo?.let {
            UserInfo2(
                userKey = it.userId,
                name = it.kakaoNickName,
                kakaoAccount = it.kakaoAccount,
                profileImageUrl = it.kakaoProfileImageUrl
            )
        }
    }
}
