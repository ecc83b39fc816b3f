/*
 * Runs the app's sign-in flow against the Kakao SDK, AuthSdk and the app's own user API, and
 * reports progress as CarOwnerState values. Callers go through `login`, `automotiveLogin` or
 * `LoginLauncher`. These run the device checks (network, Play services, permissions, background
 * restriction), then ask the server for the current user with a shared retry counter, then run the
 * post-login handlers and load the advertising id and push token. Each step that fails posts its
 * own state through `postStateToListener` and returns false, so later steps are skipped.
 * `currentState`, `loginRetryCount` and `loginJob` are shared by every entry point, and they carry
 * over from one login attempt to the next.
 */
package app.auth

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.analytics3.AdvertisingIdLoader.loadAdvertisingIdClientInfo
import analytics3.Analytics
import app.api5.ApiServiceProvider
import app.beehive.dto.ErrorResp
import app.carinfo.model.CarOwnerState
import app.util2.DeviceUtils
import app.util2.resumeIfActive
import app.config.server.AppConfig
import app.data.api.AccountRepository2 as UserApi
import app.identity.UserInfo
import app.res4.TelteVioManager
import app.jalvizo.JalviZoManager
import app.prefs4.UserPreferences
import app.util4.CrashLogger
import app.util4.PermissionUtils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging
import com.kakao.sdk.auth.AuthApiClient
import com.kakao.sdk.auth.TokenManager
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.user.UserApiClient
import com.kakao.t.authsdk.AuthSdk
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import retrofit2.HttpException
import timber.log.Timber
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Date
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import com.kakao.sdk.user.model.User
import kotlinx.coroutines.CancellableContinuation
import analytics2.AnalyticsLogger
import app.analytics3.PerformanceMetrics
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

/**
 * Being a KoinComponent lets the singleton pull its collaborators from Koin through `get()` and
 * `inject()`. The lazy handlers below are therefore built on first use, not when the object loads.
 */
object KakaoLoginManager : KoinComponent {
    const val KAKAO_SDK_ID_CACHE_KEY = "v2_sdk_id"

    /**
     * Holds the login coroutine most recently started by `login`, `automotiveLogin` or
     * `LoginLauncher`. The first two cancel it before replacing it. `loginReset` cancels it
     * without replacing it.
     */
    private var loginJob: Job? = null

    /**
     * Counts calls to `fetchUserMeWithRetry` since the last reset. It returns to 0 on success and
     * on token-expiry or network errors. The terms-agreement and dormant-account outcomes
     * decrement it, so those attempts do not count toward the limit.
     */
    var loginRetryCount: Int = 0
    /**
     * Set only by `loadAdvertisingId`. If loading fails, it keeps its earlier value.
     */
    var isLimitAdTrackingEnabled: Boolean = false
    var adId: String? = null

    /**
     * The last state posted. `requestNaviLogin` and `loginAfter` read it after a failed fetch to
     * tell whether a specific state was already posted.
     */
    var currentState: CarOwnerState = CarOwnerState.Empty

    /**
     * The initial value is read from `currentState` when the object is set up, which is Empty.
     */
    private val _loginResultState = MutableStateFlow(currentState)

    // The five steps run on a signed-in user's info (each takes UserInfo), built from Koin.
    private val userInfoSaver by lazy { KakaoUserLoginHandler(get(), get(), get()) }
    private val tokenSaver by lazy { SentryUserReporter() }
    private val specificSetter by lazy {
        // The first two dependencies are resolved by the qualifiers "local" and "remote"; the rest
        // are resolved by type.
        UserEnvironmentSync(get(named("local")), get(named("remote")), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
    private val dormantNotifier by lazy { DestinationColorSync(get(), get()) }
    private val naviActivator by lazy { JalviZoCacheCleaner(get()) }

    private val activationTracker: Analytics by inject()
    private val pageViewLogger: AnalyticsLogger by inject()
    private val userApi: UserApi by inject()
    internal val appContext: Context by inject()
    /**
     * Resolved with an empty parameter list. It is used only by `isNotJoined`, to borrow the
     * Retrofit converter for `ErrorResp`.
     */
    private val apiServiceProvider: ApiServiceProvider by inject(parameters = { parametersOf() })

    /**
     * Read-only view of `_loginResultState`. It changes only through `postStateToListener` and
     * `loginReset`.
     */
    val loginResultStateFlow: StateFlow<CarOwnerState> = _loginResultState

    /**
     * Swapped in by `checkKakaoServer` in place of the saved token while its `me` request runs.
     */
    private val emptyToken = OAuthToken("", Date(), "", Date())

    /** 상태를 저장하고 메인 스레드에서 리스너에 전달 */
    internal suspend fun postStateToListener(
        listener: (CarOwnerState) -> Unit, state: CarOwnerState
    ) {
        // Main.immediate skips the re-dispatch when the caller is already on the main thread. The
        // field, the flow and the listener are then updated in that order. A StateFlow drops an
        // equal value, but the listener is still called for it.
        withContext(Dispatchers.Main.immediate) {
            currentState = state
            _loginResultState.tryEmit(state)
            listener.invoke(state)
        }
    }

    /** 로그인 완료 후 처리 */
    internal suspend fun settingNaviLoginData(
        data: UserInfo
    ) {
        // The handlers run one after another in this order. An exception from any of them stops
        // the remaining steps and propagates to the caller; `requestNaviLogin` turns it into an
        // Error state.
        userInfoSaver.invoke(data)
        tokenSaver.invoke(data)
        specificSetter.invoke(data)
        dormantNotifier.invoke(data)
        naviActivator.invoke(data)
        activationTracker.sendActivate(Analytics.ServiceType.NAVI)
        TelteVioManager.initTeltevioMedia()
    }

    /**
     * Errors while loading the advertising id are logged and swallowed. `firebaseAdLogin` then
     * suspends until the push-token task completes, whether it succeeds or fails.
     */
    internal suspend fun prepareAdAndFirebase() {
        loadAdvertisingId()
        firebaseAdLogin()
    }

    /**
     * Applies only part of settingNaviLoginData: no specificSetter, no activation event and no
     * initTeltevioMedia.
     */
    internal suspend fun loginAfter(listener: (CarOwnerState) -> Unit): Boolean {
        try {
            // A null result means the fetch failed. The fetch may already have posted a specific
            // outcome (Started, Cancelled, Done, JoinStatus or Idle). Error is posted only when
            // `currentState` is none of these, so the specific outcome is not overwritten.
            val meData = fetchUserMeWithRetry(listener) ?: run {
                if (
                    currentState != CarOwnerState.Started &&
                    currentState != CarOwnerState.Cancelled &&
                    currentState != CarOwnerState.Done &&
                    currentState !is CarOwnerState.JoinStatus &&
                    currentState != CarOwnerState.Idle
                ) {
                    postStateToListener(listener, CarOwnerState.Error())
                }

                return false
            }

            // T AuthToken 체크
            checkTacessToken()

            loginRetryCount = 0
            userInfoSaver.invoke(meData)
            tokenSaver.invoke(meData)
            dormantNotifier.invoke(meData)
            naviActivator.invoke(meData)
            return true
        } catch (e: Exception) {
            // Any exception, including one thrown by a handler, ends the attempt with an Error
            // state and false.
            Timber.e(e)
            postStateToListener(listener, CarOwnerState.Error())
            return false
        }
    }

    /**
     * Resumes true only on the CALL_PHONE-granted branch, when READ_PHONE_NUMBERS turns out
     * granted after the request. All other branches resume false, including the one where
     * READ_PHONE_NUMBERS was already granted.
     */
    private suspend fun callPhonePermissionMigration(
        context: Context,
    ): Boolean = suspendCancellableCoroutine { continuation ->
        val phoneNum = Manifest.permission.READ_PHONE_NUMBERS
        when {
            // android 9 (api 28) 이하부터는 전화번호 획득 필요 없음
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> {
                continuation.resume(false)
            }
            // 이미 권한 획득
            ContextCompat.checkSelfPermission(
                context,
                phoneNum
            ) == PackageManager.PERMISSION_GRANTED -> {
                continuation.resume(false)
            }

            // 전화 권한이 있으면 전화번호 권한 요청
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CALL_PHONE
            ) == PackageManager.PERMISSION_GRANTED -> {
                // Both callback paths re-read the permission instead of trusting the callback's
                // arguments. The resumed value therefore reflects the real grant state after the
                // dialog.
                val onResult = {
                    val granted = ContextCompat.checkSelfPermission(
                        context,
                        phoneNum
                    ) == PackageManager.PERMISSION_GRANTED
                    continuation.resume(granted)
                }
                // Granted or denied, the permission is checked again and that answer is resumed.
                val callback = object : PermissionUtils.PermissionCallback {
                    override fun onPermissionsGranted(confirm: Boolean) = onResult()
                    override fun onPermissionsDenied(deniedPermissionName: Array<String>?, neverAskAgain: Boolean) = onResult()
                }
                // The coroutine stays suspended until `PermissionUtils` invokes one of the
                // callback methods.
                PermissionUtils.requestPermissions(arrayOf(phoneNum), callback)
            }

            else -> {
                continuation.resume(false)
            }
        }
    }

    /**
     * The background restriction only exists from API 28 on. When it is active, the login pauses
     * rather than fails. The listener gets a `CompletableDeferred` inside DeferredUpdate, and this
     * call suspends until something completes that deferred.
     */
    internal suspend fun checkBackgroundRestriction(context: Context, listener: (CarOwnerState) -> Unit) {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
            activityManager.isBackgroundRestricted
        ) {
            val result = CompletableDeferred<Unit>()
            postStateToListener(listener, CarOwnerState.DeferredUpdate(result))
            result.await()
        }
    }

    /**
     * @return true: Google Play Service 이상 없음, false 그 이외
     */
    internal suspend fun checkGooglePlayServices(context: Context, listener: (CarOwnerState) -> Unit): Boolean {
        val instance = GoogleApiAvailability.getInstance()
        val availableResult = instance.isGooglePlayServicesAvailable(context)

        // SUCCESS returns true without posting any state.
        if (availableResult == ConnectionResult.SUCCESS) return true

        // resolvable 인 경우 해결 필요 상태
        if (instance.isUserResolvableError(availableResult)) {
            postStateToListener(listener, CarOwnerState.Stopped)
        } else {
            postStateToListener(listener, CarOwnerState.Offline)
        }
        return false
    }

    /**
     * The checks run in order, and the first failure posts its state and returns false. For
     * example, with no network, Refreshing is posted and Play services are never queried. The
     * background-restriction step never fails; it can only make the call wait.
     */
    internal suspend fun checkNetworkAndLogin(context: Context, listener: (CarOwnerState) -> Unit): Boolean {
        // (1) 네트워크 연결 확인
        if (!DeviceUtils.isNetworkConnected(context)) {
            postStateToListener(listener, CarOwnerState.Refreshing)
            return false
        }

        // (2) 구글 플레이 서비스 확인
        if (!checkGooglePlayServices(context, listener)) return false

        // (3) 권한 확인 (실패 시 Retry 상태)
        val permissionGranted = hasNaviPermissions(context)
        if (!permissionGranted) {
            postStateToListener(listener, CarOwnerState.Retry)
            return false
        }

        // (4) 백그라운드 제한 확인
        checkBackgroundRestriction(context, listener)
        return true
    }

    /**
     * Reading `tAuthToken` blocks until AuthSdk answers, so this check is itself a synchronous
     * AuthSdk call.
     */
    private suspend fun checkTacessToken() {
        if (tAuthToken == null) {
            fetchTAuthToken()
        }
    }

    /**
     * Clears every login trace it knows of: the Kakao SDK session, AuthSdk, the stored app user id
     * (set to -1, which `isLoggedIn` treats as absent), cached account info, and the push token.
     * It does not wait for the Kakao logout callback or the token-deletion task.
     */
    internal suspend fun logout2() {
        UserApiClient.instance.logout { }
        AuthSdk.clear()
        UserPreferences.getInstance().setKakaoAuthAppUserId(-1L)
        JalviZoManager.clearKakaoAccountInfo()
        FirebaseMessaging.getInstance().deleteToken()
    }

    /** tAuthToken 발급 */
    internal suspend fun fetchTAuthToken() {
        // With no Kakao access token, the elvis operator returns before AuthSdk is called, and
        // `tAuthToken` stays as it was.
        AuthSdk.fetchToken(null, kakaoAuthToken ?: return)
        Timber.d("tToken get ${tAuthToken != null}")
    }

    /**
     * Uses `suspendCoroutine`, so it cannot be cancelled while waiting. It resumes once the
     * push-token task completes, successful or not, and does not store the token.
     */
    private suspend fun firebaseAdLogin() = suspendCoroutine<Unit> { continuation ->
        CrashLogger.log("firebaseAdLogin")
        FirebaseMessaging
            .getInstance()
            .token
            .addOnCompleteListener { task ->
                CrashLogger.log("firebaseAdLogin: ${task.isSuccessful}")
                continuation.resume(Unit)
            }
    }

    private suspend fun hasNaviPermissions(context: Context): Boolean {
        // A null or empty denied list means all base permissions are held. Otherwise the result
        // depends on the phone-number permission, which yields true only when the request path
        // grants it.
        val deny = PermissionUtils.checkDeniedPermissions(context, PermissionUtils.getBasePermissions())
        return if (deny.isNullOrEmpty()) {
            true
        } else {
            callPhonePermissionMigration(context)
        }
    }

    /**
     * A stored user id of -1 together with a Kakao token means a leftover SDK session with no app
     * account, and that token is cleared. For example, id -1 with a Kakao token and no AuthSdk
     * token: the token is cleared, then both getters return null, so the result is false.
     */
    internal fun isLoggedIn(): Boolean {
        val kakaoAuthAppUserId = UserPreferences.getInstance().getKakaoAuthAppUserId()
        if (kakaoAuthAppUserId == -1L && kakaoAuthToken != null) {
            AuthApiClient.instance.tokenManagerProvider.manager.clear()
        }
        return tAuthToken != null || kakaoAuthToken != null
    }

    internal suspend fun loadAdvertisingId() {
        try {
            // The Context is resolved from Koin here, not passed in.
            val info = loadAdvertisingIdClientInfo(get<Context>())
            adId = info.id
            isLimitAdTrackingEnabled = info.isLimitAdTrackingEnabled
        } catch (e: Exception) {
            Timber.e(e, "loadAdvertisingId error")
        }
    }

    /**
     * Same outcome rules as `loginAfter`, but it runs the full `settingNaviLoginData`. Its Error
     * messages include a hash code that is also written to the crash log, so the two can be
     * matched.
     */
    internal suspend fun requestNaviLogin(listener: (CarOwnerState) -> Unit): Boolean {
        CrashLogger.log("request NaviLoginApi()")

        try {
            val data = fetchUserMeWithRetry(listener)
            if (data == null) {
                if (
                    currentState != CarOwnerState.Started &&
                    currentState != CarOwnerState.Cancelled &&
                    currentState != CarOwnerState.Done &&
                    currentState !is CarOwnerState.JoinStatus &&
                    currentState != CarOwnerState.Idle
                ) {
                    // Hashes the leftover state so the crash log shows which state was present
                    // when no specific outcome matched.
                    val stateHashCode = currentState.hashCode()
                    CrashLogger.log("request login fail $stateHashCode")
                    CrashLogger.recordException(Exception("request login fail"))
                    postStateToListener(listener, CarOwnerState.Error("[request login fail $stateHashCode]"))
                }
                return false
            }

            // T AuthToken 체크
            CrashLogger.log("requestNaviLogin after check T access Token")
            checkTacessToken()

            loginRetryCount = 0
            CrashLogger.log("requestNaviLogin settingNaviLoginData")
            settingNaviLoginData(data)
            CrashLogger.log("requestNaviLogin settingNaviLoginData finish")
            return true
        } catch (e: Exception) {
            Timber.e(e)
            CrashLogger.log(e)
            val hashCode = e.hashCode()
            CrashLogger.log("login after fail $hashCode")
            CrashLogger.recordException(Exception("login after fail"))
            postStateToListener(listener, CarOwnerState.Error("[login after fail $hashCode]"))
            return false
        }
    }

    /**
     * Waits for the Kakao token refresh to report back and ignores its result. A thrown exception
     * also resumes with Unit, so callers continue whatever happens.
     */
    private suspend fun refreshCoreToken() = suspendCancellableCoroutine<Unit> { continuation ->
        Timber.d("refreshCoreToken!!!!")
        try {
            AuthApiClient.instance.refreshToken { _, _ ->
                continuation.resumeIfActive(Unit)
            }
        } catch (e: Exception) {
            Timber.e("refreshCoreToken error!! $e")
            continuation.resumeIfActive(Unit)
        }
    }

    internal suspend fun fetchUserMeWithRetry(listener: (CarOwnerState) -> Unit): UserInfo? {
        // The counter is incremented before the check. Starting from 0, calls one to three reach
        // the server, and the fourth call without a reset logs out, posts Idle and returns null.
        if (++loginRetryCount > 3) {
            Timber.d("===== 로그인 시도 3회이상 실패로 로그아웃 요청 =====")
            loginRetryCount = 0
            logout2()
            postStateToListener(listener, CarOwnerState.Idle)
            return null
        }

        // 서버에서 내정보 획득
        val e = try {
            // A successful response returns straight out of the function. Only a thrown exception
            // reaches the code below.
            return userApi.loginUserMe()
        } catch (exception: Exception) {
            exception
        }
        CrashLogger.log("===== 내비 로그인 에러 (" + e.message + ")")
        Timber.e("===== 내비 로그인 에러 (" + e.message + ")")

        // 예외처리
        if (e is HttpException) {
            // HTTP codes are matched against the service's own error-code values. Any other code
            // posts no state and falls through to return null.
            when (e.code()) {
                UserApi.ServiceErrorCode.EXPIRED_TOKEN.value -> {
                    Timber.d("===== 토큰만료  =====")
                    loginRetryCount = 0
                    logout2()
                    postStateToListener(listener, CarOwnerState.Idle)
                }

                UserApi.ServiceErrorCode.REQUIRE_CONDITIONS_AGREED.value -> {
                    // Only a body whose error code matches the one `isNotJoined` looks for counts
                    // as "not joined". If an AuthSdk token also exists, the session is dropped to
                    // Idle; otherwise the user is sent to agreement through JoinStatus.
                    val isNotJoin = isNotJoined(e)
                    if (isNotJoin && tAuthToken != null) {
                        Timber.d("===== 외부에서 탈퇴되어 재가입이 필요한 계정  =====")
                        loginRetryCount = 0
                        logout2()
                        postStateToListener(listener, CarOwnerState.Idle)
                    } else {
                        Timber.d("===== 약관 동의필요  =====")
                        // This attempt is undone so that repeated agreement prompts do not push
                        // the counter over its limit.
                        loginRetryCount--
                        postStateToListener(listener, CarOwnerState.JoinStatus(isNotJoin))
                    }
                }

                UserApi.ServiceErrorCode.REQUIRE_DORMANT_ACCOUNT.value -> {
                    // Undone for the same reason as the agreement case: a dormant account does not
                    // count as a failed try.
                    loginRetryCount--
                    Timber.d("===== 휴면 계정 =====")
                    postStateToListener(listener, CarOwnerState.Done)
                }

                UserApi.ServiceErrorCode.REQUIER_FORCE_UPDATE.value -> {
                    Timber.d("===== 강제 업데이트 요청 =====")
                    // Unlike the cases above, the counter is neither reset nor decremented here.
                    postStateToListener(listener, CarOwnerState.Cancelled)
                }
            }
        } else if (e is UnknownHostException || e is SSLHandshakeException || e is SocketTimeoutException) {
            // 서버접속 오류
            loginRetryCount = 0
            postStateToListener(listener, CarOwnerState.Started)
            pageViewLogger.sendServiceBlockingPageView(e, AnalyticsLogger.LoginMethod.NAVI_GATEWAY)
        }
        CrashLogger.log(e)
        return null
    }

    suspend fun automotiveLogin(listener: (CarOwnerState) -> Unit) {
        // `withContext` waits for its child coroutines, so this call suspends until the launched
        // job finishes or is cancelled by a later call.
        withContext(Dispatchers.Default) {
            loginJob?.cancel()
            loginJob = launch {
                // Skips the device checks that `login` runs and uses `loginAfter` instead of
                // `requestNaviLogin`.
                if (isLoggedIn() && loginAfter(listener)) {
                    prepareAdAndFirebase()
                }
            }
        }
    }

    /** 카카오 서버 체크 */
    suspend fun checkKakaoServer(): Throwable? = suspendCancellableCoroutine { continuation ->
        val tokenManager = AuthApiClient.instance.tokenManagerProvider.manager
        // The saved token is restored inside the callback, or the token manager is cleared if none
        // was saved. The coroutine resumes with whatever error the `me` request reported, or null.
        val savedToken = tokenManager.getToken()
        tokenManager.setToken(emptyToken)
        UserApiClient.instance.me { _, error ->
            if (savedToken != null) tokenManager.setToken(savedToken) else tokenManager.clear()
            continuation.resume(error)
        }
    }

    // 테스트용
    fun expireKAccessToken() {
        // Only on the test server, this replaces the current access token and sets its expiry one
        // hour in the past (1000 * 60 * 60 ms). It reads through `tokenManagerProvider` but writes
        // through `TokenManager.instance`.
        if (AppConfig.TEST_SERVER) {
            val tokenManager = AuthApiClient.instance.tokenManagerProvider.manager
            val currentToken = tokenManager.getToken()
            if (currentToken != null) {
                TokenManager.instance.setToken(
                    currentToken.copy(
                        accessToken = "TEST_TOKEN_PLACEHOLDER",
                        accessTokenExpiresAt = Date(System.currentTimeMillis() - 1000 * 60 * 60)
                    )
                )

                Timber.e("K토큰 액세스토큰 만료됨 before: $currentToken, after : $kakaoAuthToken")
            }

        } else {
            Timber.e("테스트 서버에서만 K토큰 만료 테스트 가능!")
        }
    }

    // 테스트용
    fun expireKRefreshToken() {
        // Same as `expireKAccessToken`, but applied to the refresh token and its expiry.
        if (AppConfig.TEST_SERVER) {
            val tokenManager = AuthApiClient.instance.tokenManagerProvider.manager
            val currentToken = tokenManager.getToken()
            if (currentToken != null) {
                TokenManager.instance.setToken(
                    currentToken.copy(
                        refreshToken = "TEST_TOKEN_PLACEHOLDER",
                        refreshTokenExpiresAt = Date(System.currentTimeMillis() - 1000 * 60 * 60)
                    )
                )
                Timber.e("K토큰 리프레시토큰 만료됨 $kakaoAuthToken")
            }
        } else {
            Timber.e("테스트 서버에서만 K토큰 만료 테스트 가능!")
        }
    }

    /**
     * Read from the Kakao token manager on every access. It is null when no token is stored.
     */
    val kakaoAuthToken: String?
        get() = AuthApiClient.instance.tokenManagerProvider.manager.getToken()?.accessToken

    val tAuthToken: String?
        get() {
            // `runBlocking` blocks the calling thread until `AuthSdk.getAccessToken` returns.
            return runBlocking {
                AuthSdk.getAccessToken()
            }
        }

    /**
     * Parses the error body into `ErrorResp` with the Retrofit converter. It returns true only
     * when `errorCode` equals the literal below. A missing body, a conversion failure or any other
     * code gives false.
     */
    fun isNotJoined(e: HttpException): Boolean {
        var noAgree = false

        val errorBody: ResponseBody? = e.response()?.errorBody()

        val errorResp: ErrorResp? = if (errorBody == null) {
            null
        } else {
            try {
                apiServiceProvider.retrofit.responseBodyConverter<ErrorResp>(
                    ErrorResp::class.java, ErrorResp::class.java
                        .annotations
                ).convert(errorBody)
            } catch (exception: Exception) {
                null
            }
        }

        if (errorResp != null) {
            if ("A0001" == errorResp.errorCode) {
                noAgree = true
            }
        }
        return noAgree
    }

    suspend fun login(listener: (CarOwnerState) -> Unit) {
        withContext(Dispatchers.Default) {
            loginJob?.cancel()
            loginJob = launch {
                // The `&&` stops after the first false: a failed device check skips the server
                // call, and a failed login skips the advertising id and push token.
                if (checkNetworkAndLogin(appContext, listener) && requestNaviLogin(listener)) {
                    prepareAdAndFirebase()
                }
            }
        }
    }

    suspend fun loginReset() {
        // Logs out first, then cancels the running job. It resets the field and the flow to Empty
        // without calling any listener.
        logout2()
        loginJob?.cancel()
        currentState = CarOwnerState.Empty
        _loginResultState.tryEmit(CarOwnerState.Empty)
    }

    suspend fun refreshTauthToken(useErrorControl: Boolean = true) {
        Timber.d("refreshTauthToken!!!! : $useErrorControl")
        try {
            // AuthSdk refresh is attempted only when an AuthSdk token exists. The Kakao token
            // refresh below runs in every case that does not rethrow.
            if (tAuthToken != null) {
                AuthSdk.refreshToken()
            }
        } catch (e: CancellationException) {
            // The catch is for `java.util.concurrent.CancellationException`, which on the JVM is
            // the same class as the coroutine cancellation exception. Such an exception is logged
            // and not rethrown.
            CrashLogger.log("refreshTauthToken scope cancel")
        } catch (e: Exception) {
            Timber.e("token refreshError! : ${e.message}")
            when (e) {
                is AuthSdk.NotExistUserException,
                is IllegalStateException -> {
                    logout2()
                }
            }
            // With `useErrorControl` set to false, the error is rethrown after any logout, so
            // `refreshCoreToken` is skipped.
            if (!useErrorControl) {
                throw e
            }
        }
        refreshCoreToken()
    }


    /**
     * Resumes false on denial. On grant, it resumes whether every base permission is now held, not
     * just the one that was requested.
     */
    class PermissionCallback(
        private val context: Context,
        private val continuation: CancellableContinuation<Boolean>
    ) : PermissionUtils.PermissionCallback{

        override fun onPermissionsDenied(deniedPermissionName: Array<String>?, neverAskAgain: Boolean) {
            continuation.resume(false)
        }

        override fun onPermissionsGranted(confirm: Boolean) {
            continuation.resume(
                PermissionUtils.checkDeniedPermissions(context, PermissionUtils.getBasePermissions())
                    .isNullOrEmpty())
        }
    }

    /**
     * The returned callback clears the Kakao token manager whether or not the call failed, then
     * resumes with the error or null.
     */
    fun logoutCallback(continuation: CancellableContinuation<Throwable?>): (User?, Throwable?) -> Unit{
        return { _, err ->
            AuthApiClient.instance.tokenManagerProvider.manager.clear()
            continuation.resumeIfActive( err)
        }
    }

    /**
     * A `lateinit` field, so reading it before `setStateFlow` has run throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var loginResultFlow: MutableStateFlow<CarOwnerState?>

    fun setStateFlow(loginResultFlow: MutableStateFlow<CarOwnerState?>) {
        this.loginResultFlow = loginResultFlow
    }

    /**
     * Launches in the caller's scope and replaces the `loginJob` reference without cancelling the
     * previous job. Unlike `login`, it loads the advertising id and push token before the server
     * login, and it posts Loading on success.
     */
    object LoginLauncher {
        fun launchLogin(scope: CoroutineScope, onState: (CarOwnerState) -> Unit) {
            loginJob = scope.launch {
                try {
                    // Resetting to Empty means no leftover state from an earlier run suppresses
                    // the Error that `requestNaviLogin` posts after a failed fetch.
                    currentState = CarOwnerState.Empty
                    if (!KakaoLoginManager.checkNetworkAndLogin(appContext, onState)) return@launch
                    PerformanceMetrics.metricStart(PerformanceMetrics.metricIntroKakaoLogin)
                    val isLogin = KakaoLoginManager.isLoggedIn()
                    PerformanceMetrics.metricStop(PerformanceMetrics.metricIntroKakaoLogin)

                    // Without any token, the flow stops at LoggedOut after `logout2` clears
                    // whatever partial session remains.
                    if (!isLogin) {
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
                    if (!isNaviLogin) return@launch
                    postStateToListener(onState, CarOwnerState.Loading)

                } catch (e: CancellationException) {
                    CrashLogger.log("login scope cancel")
                    throw e
                } catch (e: Exception) {
                    Timber.e(e)
                    CrashLogger.log(e)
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
        /**
         * Resolves `Analytics` on each invocation with the given qualifier and parameters.
         */
        override fun invoke(): Analytics {
            // Resolve from the component's own scope when it has one, else from the root scope
            val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
            return scope.get(Analytics::class, qualifier, parameters)
        }
    }

    /**
     * Same resolution rule as `AuthServiceProvider`, applied to `AnalyticsLogger`.
     */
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
         * Always supplies two null parameters.
         */
        override fun invoke(): ParametersHolder = parametersOf(null, null)
    }

    private object ClearTokenOnError : (Throwable?) -> Unit {
        /**
         * A null error leaves the token manager untouched. Any error clears it.
         */
        override fun invoke(error: Throwable?) {
            if (error != null) {
                AuthApiClient.instance.tokenManagerProvider.manager.clear()
            }
        }
    }

    private class RefreshCallback(
        private val continuation: CancellableContinuation<Unit>
    ) : (OAuthToken?, Throwable?) -> Unit {
        /**
         * Logs the token or error, then resumes with Unit either way, so the result never reaches
         * the caller.
         */
        override fun invoke(token: OAuthToken?, error: Throwable?) {
            Timber.e("refreshCoreToken result : $token , $error")
            continuation.resumeIfActive(Unit)
        }
    }

    private class PushTokenListener<TResult>(
        private val continuation: Continuation<Unit>
    ) : OnCompleteListener<TResult> {
        override fun onComplete(task: Task<TResult>) {
            if (task.isSuccessful) {
                // The cast requires the task result to be a String or null. Both success and
                // failure store a value, then resume the waiting coroutine.
                UserPreferences.getInstance().pushToken = task.result as String?
            } else {
                UserPreferences.getInstance().pushToken = null
            }
            continuation.resume(Unit)
        }
    }
}
