package app.auth

import analytics2.AnalyticsLogger
import analytics3.Analytics
import app.analytics3.PerformanceMetrics
import app.carinfo.model.CarOwnerState
import app.prefs4.UserPreferences
import app.util2.resumeIfActive
import app.util4.CrashLogger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.kakao.sdk.auth.AuthApiClient
import com.kakao.sdk.auth.model.OAuthToken
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import app.di.scope.Qualifier
import timber.log.Timber

object KakaoLoginManager {
    /**
     * Set only through setStateFlow; unset until then.
     */
    private lateinit var loginResultFlow: MutableStateFlow<CarOwnerState?>
    lateinit var currentState: CarOwnerState
    private var loginJob: Job? = null

    fun setStateFlow(loginResultFlow: MutableStateFlow<CarOwnerState?>) {
        this.loginResultFlow = loginResultFlow
    }

    suspend fun postStateToListener(onState: (CarOwnerState) -> Unit, state: CarOwnerState) {
        currentState = state
        // Emits to the flow before calling onState. setStateFlow must have run first, or the
        // lateinit flow throws here.
        loginResultFlow.emit(currentState)
        onState(state)
    }

    object LoginLauncher {
        fun launchLogin(scope: CoroutineScope, onState: (CarOwnerState) -> Unit) {
            loginJob = scope.launch {
                try {
                    // Each run starts from Empty, so a state left by an earlier run is not
                    // reported as current.
                    currentState = CarOwnerState.Empty
                    // On false this run stops without posting any state here.
                    if (!KakaoLoginManager.checkNetworkAndLogin(getAppContext(), onState)) return@launch
                    PerformanceMetrics.metricStart(PerformanceMetrics.metricIntroKakaoLogin)
                    val isLogin = KakaoLoginManager.isLoggedIn()
                    PerformanceMetrics.metricStop(PerformanceMetrics.metricIntroKakaoLogin)

                    if (!isLogin) {
                        // Local logout happens before LoggedOut is posted.
                        KakaoLoginManager.logout2()
                        postStateToListener(onState, CarOwnerState.LoggedOut)
                        return@launch
                    }
                    PerformanceMetrics.metricStart(PerformanceMetrics.metricIntroAdLogin)
                    KakaoLoginManager.prepareAdAndFirebase()
                    PerformanceMetrics.metricStop(PerformanceMetrics.metricIntroAdLogin)
                    PerformanceMetrics.metricStart(PerformanceMetrics.metricIntroNaviLogin)
                    val isNaviLogin = KakaoLoginManager.requestNaviLogin(onState)

                    PerformanceMetrics.metricStop(PerformanceMetrics.metricIntroNaviLogin)
                    // On false no Loading is posted; requestNaviLogin was given onState.
                    if (!isNaviLogin) return@launch
                    postStateToListener(onState, CarOwnerState.Loading)

                } catch (e: CancellationException) {
                    CrashLogger.log("login scope cancel")
                    // Rethrown so cancellation still ends the coroutine; this catch must stay
                    // above the Exception one, which would otherwise swallow it.
                    throw e
                } catch (e: Exception) {
                    Timber.e(e)
                    CrashLogger.log(e)
                    // The same hash goes into the crash log and the Error text, so a reported
                    // message can be matched to its logged exception.
                    val hashCode = e.hashCode()
                    CrashLogger.log("login fail $hashCode")
                    CrashLogger.recordException(Exception("login fail"))
                    postStateToListener(onState, CarOwnerState.Error("[login fail $hashCode]"))
                }
            }
        }
    }

    class AuthServiceProvider(
        private val component: KoinComponent,
        private val qualifier: Qualifier?,
        private val parameters: (() -> ParametersHolder)?
    ) : () -> Analytics {
        override fun invoke(): Analytics {
            // Resolve from the component's own scope when it has one, else from the root scope
            val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
            return scope.get(Analytics::class, qualifier, parameters)
        }
    }

    class ProfileServiceProvider(
        private val component: KoinComponent,
        private val qualifier: Qualifier?,
        private val parameters: (() -> ParametersHolder)?
    ) : () -> AnalyticsLogger {
        override fun invoke(): AnalyticsLogger {
            val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
            return scope.get(AnalyticsLogger::class, qualifier, parameters)
        }
    }

    private class ParametersProvider : () -> ParametersHolder {
        /**
         * Two null parameters.
         */
        override fun invoke(): ParametersHolder = parametersOf(null, null)
    }

    private object ClearTokenOnError : (Throwable?) -> Unit {
        override fun invoke(error: Throwable?) {
            // The stored token is cleared only when an error is reported.
            if (error != null) {
                AuthApiClient.instance.tokenManagerProvider.manager.clear()
            }
        }
    }

    private class RefreshCallback(
        private val continuation: CancellableContinuation<Unit>
    ) : (OAuthToken?, Throwable?) -> Unit {
        override fun invoke(token: OAuthToken?, error: Throwable?) {
            Timber.e("refreshCoreToken result : $token , $error")
            // Resumes whether the refresh succeeded or failed; the result is only logged.
            resumeIfActive(continuation, Unit)
        }
    }

    private class PushTokenListener<TResult>(
        private val continuation: Continuation<Unit>
    ) : OnCompleteListener<TResult> {
        override fun onComplete(task: Task<TResult>) {
            if (task.isSuccessful) {
                // A failed task stores null, so an earlier push token does not survive it.
                UserPreferences.getInstance().pushToken = task.result as String?
            } else {
                UserPreferences.getInstance().pushToken = null
            }
            // Resumed once per completion; a second resume on the same continuation would throw.
            continuation.resume(Unit)
        }
    }
}
