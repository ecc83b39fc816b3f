/*
 * Runs the intro screen's startup sequence and reports each outcome to the screen as an IntroState
 * on introAction. initialize logs the launch, prepares settings and the SDK data folder, publishes
 * the cached splash, then either posts a one-time memory warning or starts login. For a manual
 * login, LoginResultHandler calls launchPostLoginWork, which applies the start-up response, starts
 * SDK initialization and the content check, and posts SplashDoneState. The content update runs
 * only once both check results exist and checkAndUpdateDlc has been requested; it ends by waiting
 * out the rest of the ad splash before posting AdSplashReadyState.
 */
package com.brisavik.navi.home.ui.intro

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics3.PerformanceMetrics
import app.torravan.VerticalPluginHub
import app.auth.KakaoLoginManager
import app.viewmodel.BaseViewModel
import app.carinfo.model.CarInfoSource
import app.carinfo.model.StartUpInfo
import app.carinfo.model.StartUpInfo.Splash.Companion.isInTime
import app.carinfo.model.StartUpInfo.Splash.Companion.isValid
import app.carinfo.model.CarInfoSource.Companion.convertToSource
import app.data.api.AccountRepository2
import app.data.api.LocationRepository
import app.data.api.StartUpRepository
import app.deeplink2.isShemeAuthUri
import app.meltarix.ServiceBlockingChecker
import app.drive.common.mkDirAtPath
import app.drive.theme2.SingleEventLiveData
import app.drive2.NaviSdkInitializer
import app.drivingmode.DrivingMode
import app.dlc.check.CheckResult
import app.lab2.AppSettings
import app.map2.CheckDriveAvailableMemoryUseCase
import app.jalvizo.JalviZoManager
import app.navi.route.NaviState
import app.navi.route.NaviType
import app.navi.settings.NaviSettings
import app.navi.settings2.NaviSettingRepository
import app.navi.settings2.AppSettings as SettingRepository
import teltevio.TelteVioManager as VoiceAssistantManager
import app.util4.CrashLogger
import analytics2.AnalyticsLogger
import dlc.DlcType
import dlc.control.DlcAvailabilityChecker
import dlc.control.DlcPurchaser
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.protocol.Message
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import retrofit2.HttpException
import timber.log.Timber
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The helper classes in this package read isAutoLogin and isServiceBlockingSituationUseCase and
 * post to introAction directly, so those members must stay visible to them.
 */
class IntroViewModel(
    private val naviSettingPlugin: NaviSettings,
    private val startUpRepository: StartUpRepository,
    private val newNaviPlugin: NaviSdkInitializer,
    private val baseLogger: AnalyticsLogger,
    private val checkDlcUseCase: DlcAvailabilityChecker,
    private val downloadDlcContentUseCase: DlcPurchaser,
    private val checkDriveAvailableMemoryUseCase: CheckDriveAvailableMemoryUseCase,
    private val settingRepository: SettingRepository,
    internal val isServiceBlockingSituationUseCase: ServiceBlockingChecker,
    private val naviSettingRepository: NaviSettingRepository,
    private val userRepository: AccountRepository2,
    private val gpsLocationRepository: LocationRepository
) : BaseViewModel() {

    companion object {
        /**
         * Minimum time the ad splash stays up; waitForSplashDelay suspends only for whatever part
         * of these 2000 ms has not yet passed since adSplashShowStartTime.
         */
        val DEFAULT_SPLASH_SHOWING_TIME: Duration = 2.seconds
        /**
         * Lives in the companion, so every IntroViewModel in the process shares it: once the
         * memory warning has been posted, later initialize calls go straight to login.
         */
        var isShowMemoryPopup = false
        /**
         * One day, 86,400,000 ms, added to the stored motion-logo start time by isMotionLogoStart.
         */
        private val motionLogoValidMillis = TimeUnit.DAYS.toMillis(1)
    }

    /**
     * Set by handleIntent from the launching intent's data and read by sendAppLaunchLog, so
     * handleIntent must run before initialize if a deep-link launch is to be left out of the
     * launch log.
     */
    var mUri: Uri? = null
    /**
     * When true, initialize skips the memory check, and a Loading login result posts
     * AutoLoginCompleteState instead of starting launchPostLoginWork.
     */
    var isAutoLogin = false

    /**
     * Set by the screen when the ad splash appears; null means no wait, because
     * remainingSplashTime then returns -1.
     */
    var adSplashShowStartTime: Long? = null
        get() = field

    /**
     * Results of the two content checks, null until loadSoundAndCarIcon has run both;
     * checkAndUpdateDlc replaces a result it has handled with NoAction.
     */
    private var dlcSoundContentResult: CheckResult? = null
    private var dlcCarIconResult: CheckResult? = null
    /**
     * Records that checkAndUpdateDlc was requested, so loadSoundAndCarIcon can rerun it if the
     * request came before the check results existed.
     */
    private var dlcCheckStarted = false

    /**
     * Single channel for every navigation and dialog decision; values are sent with postValue, so
     * the helper classes and coroutines can post from any thread.
     */
    val introAction: SingleEventLiveData<IntroState> = SingleEventLiveData()
    private val splashLiveData = MutableLiveData<CarInfoSource>()
    /**
     * Exposes the splash source read-only; loadCachedSplash sets it on each initialize.
     */
    fun splashLoaded(): LiveData<CarInfoSource> = splashLiveData

    /**
     * True only after a full day has passed since the stored start time: stored at T, it is false
     * at T plus 23 hours and true at T plus 25 hours.
     */
    val isMotionLogoStart
        get() = Date().after(
            Date(settingRepository.motionLogoStartTimeMillis + motionLogoValidMillis)
        )

    /**
     * Outcomes the screen reacts to; the class-based states carry data (a deferred, an error
     * reason or a message), and the objects carry none.
     */
    sealed class IntroState {
        class DeferredEmitterState(val emitter: CompletableDeferred<Unit>) : IntroState()
        class ErrorState(val errorReason: String? = null) : IntroState()
        object ServiceBlockedState : IntroState()
        object SplashDoneState : IntroState()
        object AutoLoginCompleteState : IntroState()
        object LoginSucceededState : IntroState()
        object AdSplashReadyState : IntroState()
        object LoginCanceledState : IntroState()
        object LoginRequiredState : IntroState()
        object LoggedOutState : IntroState()
        object JoinRequiredState : IntroState()
        object NotJoinedUserState : IntroState()
        class MessageState(val msg: String) : IntroState()
        object ServerMaintenanceState : IntroState()
        object MemoryWarningState : IntroState()
        object DormantAccountState : IntroState()
        object ApprovalRequiredState : IntroState()
    }

    /**
     * Removes the error-code and error-message attributes left on the auth trace by an earlier run
     * before restarting the metric, so a new measurement does not report stale errors, then calls
     * initializeNaviSDKBackground.
     */
    private fun initAuthKnsdk() {
        CrashLogger.log("IntroActivity.authKNSDK()")
        PerformanceMetrics.metricIntroAuthSdk.trace.removeAttribute("metric_intro_auth_sdk_error_code_23")
        PerformanceMetrics.metricIntroAuthSdk.trace.removeAttribute("metric_intro_auth_sdk_error_message_23")
        PerformanceMetrics.metricStart(PerformanceMetrics.metricIntroAuthSdk)

        newNaviPlugin.initializeNaviSDKBackground()
    }

    /**
     * Milliseconds of the 2-second minimum still left, or -1 when no start time is set. A splash
     * started 500 ms ago gives 2000 - 500 = 1500; one started 3000 ms ago gives -1000, which the
     * caller treats as no wait.
     */
    private fun remainingSplashTime(splashStartLong: Long?): Long {
        return (splashStartLong?.let {
            DEFAULT_SPLASH_SHOWING_TIME.inWholeMilliseconds - (System.currentTimeMillis() - it)
        } ?: -1L)
    }

    /**
     * Last step of a completed content update: suspends for the rest of the splash minimum, if
     * any, then posts AdSplashReadyState.
     */
    private suspend fun waitForSplashDelay() {
        val needWaitSplash = adSplashShowStartTime != null
        val remainSplashTime = remainingSplashTime(adSplashShowStartTime)
        Timber.d("===== intro init finish, adSplash need delay check : $needWaitSplash, delayTime : $remainSplashTime")

        if (remainSplashTime > 0) {
            delay(remainSplashTime)
        }
        introAction.postValue(IntroState.AdSplashReadyState)
    }

    /**
     * Does its work only when both check results are present; of this call and
     * loadSoundAndCarIcon, the first to arrive only records its part and the second does the work.
     * Sound content is handled before car icons. An OutDate result for either shows its message if
     * it has one, marks it NoAction and returns before waitForSplashDelay, so AdSplashReadyState
     * is not posted on that path. NeedUpdate downloads the content; a failed download leaves the
     * result as NeedUpdate and the flow goes on.
     */
    private suspend fun checkAndUpdateDlc() {
        // Set before the null checks so that a call made too early is remembered by
        // loadSoundAndCarIcon.
        dlcCheckStarted = true
        val soundContentResult = dlcSoundContentResult ?: return
        val carIconResult = dlcCarIconResult ?: return

        PerformanceMetrics.metricStart(PerformanceMetrics.metricIntroDlcUpdateSoundFile)

        if (soundContentResult is CheckResult.OutDate) {
            if (soundContentResult.message.isNotEmpty()) {
                introAction.postValue(IntroState.MessageState(soundContentResult.message))
            }
            // Once marked as handled, a later call skips this branch and moves on to the car icon.
            this.dlcSoundContentResult = CheckResult.NoAction
            PerformanceMetrics.metricStop(PerformanceMetrics.metricIntroDlcUpdateSoundFile)
            PerformanceMetrics.metricStop(PerformanceMetrics.metricIntroDlc)

            return
        }

        if (soundContentResult is CheckResult.NeedUpdate) {
            try {
                val contentsId = AppSettings.getInstance().soundContentsId
                // await suspends until the download finishes; only a finished download marks the
                // result NoAction.
                downloadDlcContentUseCase(contentsId).await()
                dlcSoundContentResult = CheckResult.NoAction
            } catch (ex: Exception) { //failed
            }
        }

        PerformanceMetrics.metricStop(PerformanceMetrics.metricIntroDlcUpdateSoundFile)

        if (carIconResult is CheckResult.OutDate) {
            if (carIconResult.message.isNotEmpty()) {
                introAction.postValue(IntroState.MessageState(carIconResult.message))
            }

            this.dlcCarIconResult = CheckResult.NoAction
            PerformanceMetrics.metricStop(PerformanceMetrics.metricIntroDlc)

            return
        }

        if (carIconResult is CheckResult.NeedUpdate) {
            try {
                val contentsId = AppSettings.getInstance().carId
                downloadDlcContentUseCase(contentsId).await()
                dlcCarIconResult = CheckResult.NoAction
            } catch (ex: Exception) {
            }
        }

        PerformanceMetrics.metricStop(PerformanceMetrics.metricIntroDlc)

        waitForSplashDelay()
    }

    /**
     * Checks both content types, using the ids from AppSettings, in its own coroutine, so
     * launchPostLoginWork does not wait for it; if checkAndUpdateDlc was already requested, it
     * runs here with the fresh results.
     */
    private fun loadSoundAndCarIcon() = viewModelScope.launch {
        PerformanceMetrics.metricStart(PerformanceMetrics.metricIntroDlc)

        val soundContentsId = AppSettings.getInstance().soundContentsId
        val carIconId = AppSettings.getInstance().carId

        dlcSoundContentResult = checkDlcUseCase(soundContentsId, DlcType.SOUND)
        dlcCarIconResult = checkDlcUseCase(carIconId, DlcType.CAR_ICON)

        if (dlcCheckStarted) {
            checkAndUpdateDlc()
        }
    }

    /**
     * Reports a failed start-up request. The HTTP status, or -1 when the exception is not an
     * HttpException, goes to the crash log, a Sentry breadcrumb, the trace attribute and the
     * analytics logger, and a WARNING event is sent to Sentry. A 503 response records 503, and a
     * connection exception records -1.
     */
    private fun handleStartUpError(e: Exception) {
        val errorCode = (e as? HttpException)?.code() ?: -1

        CrashLogger.log("StartUp errorCode : $errorCode")
        Sentry.addBreadcrumb("StartUp errorCode : $errorCode")

        val event = SentryEvent()
        val message = Message()
        message.message = "StartUpApi error"
        event.message = message
        event.level = SentryLevel.WARNING
        Sentry.captureEvent(event)

        PerformanceMetrics.metricRequestStartUpQuery.trace.putAttribute(
            "result_request_start_up_query_code",
            errorCode.toString()
        )
        PerformanceMetrics.metricStop(PerformanceMetrics.metricRequestStartUpQuery)

        baseLogger.startUpApiTimeoutCheck(errorCode)
    }

    /**
     * Records code 200 in the same trace attribute and logger call that handleStartUpError uses,
     * so both outcomes land in one metric.
     */
    private fun handleStartUpSuccess() {
        val errorCode = 200
        PerformanceMetrics.metricRequestStartUpQuery.trace.putAttribute(
            "result_request_start_up_query_code",
            errorCode.toString()
        )
        PerformanceMetrics.metricStop(PerformanceMetrics.metricRequestStartUpQuery)

        baseLogger.startUpApiTimeoutCheck(errorCode)
    }

    /**
     * Post-login sequence, started by LoginResultHandler for a manual login. requestStartUp
     * suspends, so SDK initialization, the content check and the plugin notification begin only
     * after the start-up data is applied; SplashDoneState is posted from a child coroutine
     * launched last.
     */
    internal fun launchPostLoginWork() = viewModelScope.launch {
        PerformanceMetrics.metricStart(PerformanceMetrics.metricLoginSuccessToMain)
        PerformanceMetrics.metricStart(PerformanceMetrics.metricLoginSuccessToMainWithoutAd)

        requestStartUp()

        initAuthKnsdk()
        loadSoundAndCarIcon()
        VerticalPluginHub.notifyLogIn()

        viewModelScope.launch {
            PostSplashDoneAction(this@IntroViewModel).run()
        }
    }

    private fun sendAppLaunchLog() {
        // deeplink 통한 앱 launch 면 로깅 되지 않도록 함
        if (!mUri.isShemeAuthUri()) {
            baseLogger.sendAppLaunch("\uBCC4\uBE5B\uAE38\uC7A1\uC774")
        }
    }

    /**
     * Null, which is passed after a failed request, leaves every setting as it is. Otherwise sets
     * the Jalvizo data path and the voice public key, pushes the hint sentences, and copies each
     * latestUpdate time that is present into naviSettingRepository; a missing field keeps its
     * stored value.
     */
    private fun applyStartUpInfo(startUp: StartUpInfo?) {
        if (startUp == null) {
            return
        }

        // jalvizo 에서 사용할 path 지정
        JalviZoManager.appDataDirPath = AppSettings.getInstance().appDataDir

        // public key 저장
        VoiceAssistantManager.setPublicKey(startUp.publicKey)
        // Hint failures are caught and logged here, so they cannot stop the update times below
        // from being saved.
        runCatching {
            startUp.teltevioHints?.let {
                val transformHints = buildHintMap(it)
                transformHints.forEach { (type, list) ->
                    VoiceAssistantManager.updateSuggestSentence(type, list)
                }
            }
        }.onFailure {
            Timber.w("failed to fetch lumi guide message", it)
        }

        startUp.latestUpdate?.webNoti?.let {
            naviSettingRepository.lastNotificationTime = it
        }
        startUp.latestUpdate?.navigationVoice?.let {
            naviSettingRepository.lastSoundContentUpdateTime = it
        }
        startUp.latestUpdate?.carIcon?.let {
            naviSettingRepository.lastCarIconUpdateTime = it
        }
        startUp.latestUpdate?.eventNoti?.let {
            naviSettingRepository.lastEventUpdateTime = it
        }
    }

    /**
     * Falls back to CarInfoSource.Local unless a cached splash exists and passes both the validity
     * and the time-window checks. It sets the value directly, so it must run on the main thread.
     */
    private fun loadCachedSplash() {
        var livevValue: CarInfoSource = CarInfoSource.Local
        startUpRepository.getCachedSplash()?.let { cachedSplash ->
            if (cachedSplash.isValid() && cachedSplash.isInTime()) {
                livevValue = cachedSplash.convertToSource()
            }
        }
        splashLiveData.value = livevValue
    }

    /**
     * Wraps the request in the intro and query metrics. On success applyStartUpInfo runs inside
     * the try; on failure the error is reported and null is applied, so the method returns
     * normally and the post-login steps still run.
     */
    private suspend fun requestStartUp() {
        PerformanceMetrics.metricStart(PerformanceMetrics.metricIntroStartUp)
        PerformanceMetrics.metricStart(PerformanceMetrics.metricRequestStartUpQuery)

        try {
            val startUpInfo = startUpRepository.initStartUp()

            handleStartUpSuccess()
            applyStartUpInfo(startUpInfo)
        } catch (e: Exception) {
            Timber.e(e, "startUp fail")
            handleStartUpError(e)
            applyStartUpInfo(null)
        }

        PerformanceMetrics.metricStop(PerformanceMetrics.metricIntroStartUp)
    }

    /**
     * Maps each hint group to a driving mode: HOME to NOT_DRIVING, DRIVE to DRIVING and SAFETY to
     * SAFE_DRIVING; groups with any other activity or with no hints are dropped. A later group for
     * the same mode replaces the earlier list, so HOME [a, b] followed by HOME [c] yields
     * NOT_DRIVING to [c].
     */
    private fun buildHintMap(
        hintCostumes: List<StartUpInfo.MediaHint>
    ): Map<DrivingMode, List<String>> {
        val hintMap = LinkedHashMap<DrivingMode, List<String>>()

        for (hintCostume in hintCostumes) {
            val activity = hintCostume.activity
            val drivingMode = when (activity) {
                StartUpInfo.MediaHint.HintActivity.HOME -> DrivingMode.NOT_DRIVING
                StartUpInfo.MediaHint.HintActivity.DRIVE -> DrivingMode.DRIVING
                StartUpInfo.MediaHint.HintActivity.SAFETY -> DrivingMode.SAFE_DRIVING
                else -> null
            }
            val hints = hintCostume.hints
            if (drivingMode != null && hints != null) {
                val suggestSentences = hints.map { hint ->
                    hint.display
                }
                hintMap[drivingMode] = suggestSentences
            }
        }

        return hintMap
    }

    /**
     * Entry point for the screen. It must be called on the main thread because loadCachedSplash
     * sets LiveData synchronously. The memory warning is posted at most once per process and only
     * for a manual start, and when it is posted login is not started here and must be called
     * separately.
     */
    fun initialize() {
        sendAppLaunchLog()

        naviSettingPlugin.migrationIfNeed()

        val sdkDataDir = AppSettings.getInstance().sdkDataDir
        sdkDataDir.mkDirAtPath()

        loadCachedSplash()

        if (!isAutoLogin && !isShowMemoryPopup && !checkDriveAvailableMemoryUseCase()) { //자동로그인이 아니면서 메모리 부족일때 경고창 표시하도록
            introAction.postValue(IntroState.MemoryWarningState)
            isShowMemoryPopup = true // 한번만 표시하도록
        } else {
            login()
        }
    }

    /**
     * Stores the current time, so isMotionLogoStart stays false for the next day.
     */
    fun motionLogoStart() {
        settingRepository.motionLogoStartTimeMillis = System.currentTimeMillis()
    }

    /**
     * The launched coroutine becomes the scope LoginResultHandler uses for follow-up work, so that
     * work is cancelled together with viewModelScope.
     */
    fun login() {
        viewModelScope.launch {
            KakaoLoginManager.login(LoginResultHandler(this@IntroViewModel, this))
        }
    }

    /**
     * If the check results are not ready yet, this call only records the request and
     * loadSoundAndCarIcon finishes the update when they arrive.
     */
    fun requestCheckDlc() = viewModelScope.launch {
        checkAndUpdateDlc()
    }

    /**
     * Login is retried whether or not wakeUp succeeds; a failure is only logged.
     */
    fun requestDormantAccount() = viewModelScope.launch {
        try {
            userRepository.wakeUp()
        } catch (e: Exception) {
            Timber.e(e, "wakeup error")
        }

        login()
    }

    /**
     * Caches the last location before the content update, which may end with AdSplashReadyState.
     */
    fun gpsAvailableAfterAction() = viewModelScope.launch {
        gpsLocationRepository.initCachedLastLocation()

        checkAndUpdateDlc()
    }

    /**
     * Only an intent with data is recorded. A valid naviType extra sets NaviState.naviType and
     * returns at once, because let is inline and the return leaves handleIntent; an unknown name
     * makes valueOf throw and falls through. In every other case previous external scheme data is
     * cleared if the current type is B2B.
     */
    fun handleIntent(intent: Intent?) {
        val executableIntent = intent?.takeIf { it.data != null }
        executableIntent?.let {
            Sentry.addBreadcrumb("IntroActivity handleIntent ${it.data}")

            CrashLogger.log("IntroActivity handleIntent")
            mUri = it.data

            it.getStringExtra("naviType")?.let { naviType ->
                try {
                    NaviType.valueOf(naviType).let { naviType -> NaviState.naviType = naviType }
                    return
                } catch (_: Exception) {
                }
            }
        }

        // "b2b 내비": uri 가 넘어오지 않은 채로 b2b 내비가 재실행시에는, 이전 데이터를 삭제해 줘야한다.
        if (NaviState.naviType == NaviType.B2B) {
            NaviState.clearExternalSchemeData()
        }
    }

}
