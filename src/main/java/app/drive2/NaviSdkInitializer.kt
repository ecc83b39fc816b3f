/*
 * Installs, authenticates and monitors the navigation SDK. installNaviSdk installs it once into
 * the app data directory. initializeNaviSDK authenticates with a chosen user id and a language
 * taken from the device locale, then applies map settings on success. initializeNaviSDKBackground
 * runs that authentication on a background scope and times it with the intro auth metric, while
 * failures go to the crash logger and Sentry. showSdkInitFailDialog closes the same metric with
 * the error attached before handing control to retry or dismiss callbacks, and waitSdkInit polls
 * until the SDK reports it is initialized.
 */
package app.drive2

import android.app.Activity
import android.app.Application
import androidx.core.os.ConfigurationCompat
import app.car3.SimulNavigator
import app.common3.NaviSdkLifecycle
import app.config.server.AppConfig
import app.error.ErrorCode
import app.guide.model.InitState
import app.guide.model.LanguageType as NPLanguageType
import app.lab2.AppSettings
import app.lab2.LaboratoryManager
import app.mapper2.toNPSDKInitState
import app.analytics3.PerformanceMetrics
import app.navi.route.NaviSettings
import app.navi.settings2.NaviSettingRepository
import app.navi.settings4.MapSettingApplier
import app.res2.StringIds
import app.design.DrawableResources as DesignImage
import app.toast.DialogUtil
import app.util4.CrashLogger
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import com.brisavik.navi.drive.sdk.domain.model.NPError
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.protocol.Message
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools
import timber.log.Timber
import java.io.File
import java.util.Locale

/**
 * SDK 초기화
 */
class NaviSdkInitializer(
    private val applicationContext: Application,
    private val naviSettingRepository: NaviSettingRepository,
    private val labManager: LaboratoryManager
) : KoinComponent {
    /**
     * SupervisorJob keeps a failure in one launched job, such as the unfinished-trip check, from
     * cancelling the other jobs or the scope itself.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * NaviSdkLifecycle: 첫 접근 시 Koin 스코프(없으면 루트 스코프)에서 조회.
     */
    private val naviSdk: NaviSdkLifecycle by lazy(KoinPlatformTools.defaultLazyMode()) {
        // When this instance is not a KoinScopeComponent, the lookup uses the root scope;
        // resolution happens once, on first access.
        val koinScope = (this as? KoinScopeComponent)?.scope ?: getKoin().scopeRegistry.rootScope
        koinScope.get()
    }

    /** MapSettingApplier도 첫 접근 시 동일한 방식으로 조회. */
    private val mapSettingApplier: MapSettingApplier by lazy(KoinPlatformTools.defaultLazyMode()) {
        val koinScope = (this as? KoinScopeComponent)?.scope ?: getKoin().scopeRegistry.rootScope
        koinScope.get()
    }

    private fun resolveLanguageType(): NPLanguageType {
        // Only the first configured locale counts; an empty locale list gives null, which falls
        // through to English.
        val locale = ConfigurationCompat.getLocales(applicationContext.resources.configuration)[0]
        // Only the language code is compared, so zh-TW and zh-CN both map to Chinese, and every
        // other language, including null, maps to English.
        return when (locale?.language) {
            Locale.KOREAN.language -> NPLanguageType.LanguageTypeKOREAN
            Locale.CHINESE.language -> NPLanguageType.LanguageTypeCHINESE
            Locale.JAPANESE.language -> NPLanguageType.LanguageTypeJAPANESE
            else -> NPLanguageType.LanguageTypeENGLISH
        }
    }

    private fun logInitError(error: NPError) {
        Timber.e("===== 3D KNSDK 인증 실패! errorCode : ${error.code} =====")
        CrashLogger.log("KNSDK 에러 - code:${error.code} message:${error.displayMsg}")
        Sentry.addBreadcrumb("KNSDK 에러 - code:${error.code} message:${error.displayMsg}")
        // C000 is reported with its own message and a fixed "C000" tag; every other code becomes
        // the tag itself.
        if (error.code == ErrorCode.C000) {
            reportC000Error(error.displayMsg)
        } else {
            reportInitError(error.code.toString(), error.displayMsg)
        }
    }

    private fun reportC000Error(message: String) {
        // The failure is recorded as an exception in the crash logger and also sent to Sentry as a
        // WARNING event, not as an error.
        CrashLogger.recordException(RuntimeException("KNSDK Initialize Error C000!!!!, message:$message"))
        SentryEvent().apply {
            this.message = Message().apply { this.message = "KNSDK Initialize Error C000!!!!, message:$message" }
            this.level = SentryLevel.WARNING
            setTag("x.alert_event.sdk", "C000")
        }.let { Sentry.captureEvent(it) }
    }

    private fun reportInitError(code: String, message: String) {
        CrashLogger.recordException(Exception("KNSDK Initialize Error, code:$code, message:$message"))
        SentryEvent().apply {
            this.message = Message().apply { this.message = "KNSDK Initialize Error, code:$code, message:$message" }
            this.level = SentryLevel.WARNING
            setTag("x.alert_event.sdk", code)
        }.let { Sentry.captureEvent(it) }
    }

    /**
     * 네비 SDK 초기화 (인증)
     */
    suspend fun initializeNaviSDK(externalAppUserId: String? = null, externalCSId: String? = null): Result<Unit> {
        return runCatching {
            // The precedence is externalCSId, then externalAppUserId, then the stored id, then "".
            // For example, CS "a", app null and stored "r" give "a".
            val appUserId: String = when {
                externalCSId != null -> externalCSId
                externalAppUserId != null -> externalAppUserId
                else -> naviSettingRepository.userId ?: ""
            }

            // An empty id is only logged here, and initialization still goes ahead with it.
            if (appUserId.isEmpty()) {
                CrashLogger.log("external : $externalCSId, $externalAppUserId, repo : ${naviSettingRepository.userId}")
                CrashLogger.recordException(Exception("Is empty userCheckId Init KNSDK"))
            }
            // appUserId is not passed to the SDK; each argument falls back to the stored id on its
            // own. For example, app "u", CS null and stored "r" pass "u" and "r".
            val error = naviSdk.initNaviSdk(
                applicationContext.getString(StringIds.kakao_app_key),
                externalAppUserId ?: naviSettingRepository.userId ?: "",
                externalCSId ?: naviSettingRepository.userId ?: "",
                AppConfig.APP_VERSION,
                resolveLanguageType(),
            )

            // Throwing turns the returned NPError into a failed Result, so callers can recover the
            // error from NPException.error.
            if (error != null) {
                throw NPException.NPSDKInitializeException(error)
            }
        }.onSuccess {
            // This runs outside runCatching, so an exception from the applier reaches the caller
            // instead of becoming a failed Result.
            mapSettingApplier.invoke()
            CrashLogger.log("KNSDK 인증 성공")
            Timber.d("===== 3D KNSDK 인증 성공! =====")
        }
    }

    /**
     * 백그라운드에서 네비 SDK 초기화 및 미완료 trip 확인
     */
    fun initializeNaviSDKBackground() {
        coroutineScope.launch {
            // This job runs at the same time as authentication, with no ordering between the two.
            NaviSettings.setUnfinishedTripInfo()
        }

        val metric = PerformanceMetrics.metricIntroAuthSdk
        // These error attributes clear values that the dialog listeners set on an earlier failed
        // attempt, so a retry trace starts without them.
        metric.trace.removeAttribute("metric_intro_auth_sdk_error_code_23")
        metric.trace.removeAttribute("metric_intro_auth_sdk_error_message_23")
        PerformanceMetrics.metricStart(metric)

        coroutineScope.launch {
            initializeNaviSDK().apply {
                onSuccess {
                    // The metric is stopped here only on success. On failure it stays open until a
                    // button in showSdkInitFailDialog stops it.
                    PerformanceMetrics.metricStop(PerformanceMetrics.metricIntroAuthSdk)
                }
                onFailure {
                    // Failures that are not NPException are neither logged nor reported here.
                    if (it is NPException) {
                        logInitError(it.error)
                    }
                }
            }
        }
    }

    /**
     * SDK 설치
     */
    fun installNaviSdk() {
        // An already installed SDK is left as it is.
        if (!naviSdk.isInstalled()) {
            NaviSettings.install(
                sandbox = AppConfig.TEST_SERVER,
                isSimulDrive = AppConfig.SIMUL_MODE,
                isGpsLogging = AppConfig.GPS_LOGGING,
                isIndoorSimulDrive = false,
                rootPath = with(AppSettings.getInstance().appDataDir!!) {
                    // Exactly one trailing separator is removed, so "/data/x/" becomes "/data/x".
                    // appDataDir must be non-null and non-empty for this step to work.
                    if (this.last() == File.separatorChar) {
                        this.dropLast(1)
                    } else {
                        this
                    }
                }
            )
        }
    }

    /**
     * 맵 데이터 업데이트 버전 가져오기
     */
    fun mapUpdateVersion(): Int {
        return SimulNavigator.localDataWithUpdateVersion().second.toInt()
    }

    /**
     * SDK 초기화 실패 다이얼로그 표시
     */
    fun showSdkInitFailDialog(
        activity: Activity,
        error: NPError,
        retryListener: () -> Unit,
        negativeListener: () -> Unit
    ) {
        // If the activity is finishing, no dialog is shown, no listener runs and the metric stays
        // open.
        if (activity.isFinishing) return

        val title = activity.getString(StringIds.msg_error_sdk_temporary_fail)
        // The format string receives the numeric error code as its only argument.
        val message = String.format(
            activity.getString(StringIds.msg_error_sdk_temporary_fail_msg),
            error.code
        )
        val drawable = DesignImage.navi_ic_48_info
        val retryButtonText = activity.getString(StringIds.label_retry)
        val confirmButtonText = activity.getString(StringIds.label_confirm)

        // The OK button is the retry action and the cancel button is the confirm action. Both
        // buttons attach the code and message to the trace and stop the metric before calling
        // their callback.
        with(DialogUtil) { activity.showConfirmDialog(
            title = title,
            msg = message,
            iconRes = drawable,
            cancelBtnString = confirmButtonText,
            okBtnString = retryButtonText,
            positiveListener = {
                val metric = PerformanceMetrics.metricIntroAuthSdk
                metric.trace.putAttribute("metric_intro_auth_sdk_error_code_23", error.code.toString())
                metric.trace.putAttribute("metric_intro_auth_sdk_error_message_23", error.displayMsg.toString())
                PerformanceMetrics.metricStop(metric)
                retryListener.invoke()
            },
            negativeListener = {
                val metric = PerformanceMetrics.metricIntroAuthSdk
                metric.trace.putAttribute("metric_intro_auth_sdk_error_code_23", error.code.toString())
                metric.trace.putAttribute("metric_intro_auth_sdk_error_message_23", error.displayMsg.toString())
                PerformanceMetrics.metricStop(metric)
                negativeListener.invoke()
            }
        ) }
    }

    suspend fun waitSdkInit() {
        // This polls every 100 ms with no timeout, so it returns only once the SDK is initialized
        // or the coroutine is cancelled.
        while (SimulNavigator.initSt.toNPSDKInitState() != InitState.InitStateInitialized) {
            delay(100)
        }
    }
}
