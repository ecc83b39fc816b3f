/*
 * Shows a Kakao login screen. On a fresh start it wipes local user data and settings, keeping only
 * the activity-recognition request flag, and then wires two buttons to KakaoTalk and Kakao account
 * login. SDK login callbacks are relaunched in lifecycleScope. On success the stored URI goes to
 * the intro screen and this activity finishes. On failure the user sees a toast, or, when the
 * error looks like a server or network outage and the blocking check agrees, the service-blocking
 * page opens. introReplaced records whether the intro screen was reached; if the activity is
 * destroyed without it, the stored Kakao tokens are cleared.
 */
package com.brisavik.navi.home.ui.intro

import analytics2.AnalyticsLogger
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.torravan.ApiContainer
import app.auth.KakaoLoginManager
import com.kakao.sdk.auth.AuthApiClient
import com.kakao.sdk.common.model.ApiError
import com.kakao.sdk.common.model.ApiErrorCause
import com.kakao.sdk.common.model.AuthError
import com.kakao.sdk.common.model.AuthErrorCause
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.user.UserApiClient
import com.brisavik.navi.activity.BaseNaviActivity
import com.brisavik.navi.data.source.local.db.NaviDatabase
import com.brisavik.navi.home.ui.serviceblockingsituation.ServiceBlockingSituationActivity
import app.config.server.AppConfig
import app.meltarix.ServiceBlockingChecker
import dlc.DlcPathInfoProvider
import app.errorreport.usecase.DeleteAllErrorReportsUseCase
import app.drive.common.FileUtils2
import app.db2.SearchHistoryDao
import app.res4.TelteVioManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.data.api.LocalPreferences
import app.settings3.AppSettings as SettingStore
import app.navigation.ScreenNavigator
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import org.koin.java.KoinJavaComponent
import app.navi.settings.LegacyPreferenceStore
import app.navi.settings.SettingsPreferences
import app.res2.ColorRes
import app.res2.DrawableIds
import app.res2.StringIds
import app.resources4.LayoutRes
import app.resources4.StringResourceIds
import app.resources4.ViewIds2
import app.util4.subscribeEx
import app.navi.settings2.AppSettings
import app.tabs.TabManager
import timber.log.Timber
import app.toast.applyStatusBarColor
import app.toast.showToast
import app.navi.settings3.UserSettings
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

/**
 * 카카오 로그인 화면
 */
class LoginActivity : BaseNaviActivity(), KoinComponent {

    /**
     * Koin resolves these injected fields lazily, on first use, not when the activity is
     * constructed.
     */
    private val naviDatabase: NaviDatabase by inject()
    private val screenNavigation: ScreenNavigator by inject()
    private val pluginContext: ApiContainer by inject()
    private val settings: AppSettings by inject()
    private val onBoardingTracker: AnalyticsLogger by inject()
    private val loginCheckUseCase: ServiceBlockingChecker by inject()
    private val tooltipManager: TabManager by inject()

    // 인트로 화면으로 이동했는지 여부. 이동하지 않고 종료되면 토큰을 지운다.
    private var introReplaced = false

    // 인텐트로 받은 URI. 인트로 화면으로 이동할 때 전달
    private var pendingUri: Uri? = null

    /**
     * 로그인 전에 로컬에 남아 있는 데이터와 설정을 모두 초기화한다.
     */
    private fun clearAllLocalData() {
        // Most steps run synchronously on the calling thread. The sound DLC deletion, the database
        // clear and the black-box cleanup are only started here and are not awaited, so the
        // buttons can be used before they finish.
        pluginContext.userApi.clearDestinationData()

        // These singletons are cleared directly, not through Koin, unlike the preference stores
        // below.
        SearchHistoryDao.getInstance().deleteAll() // 모든 검색기록 삭제
        SettingStore.getInstance().clear()

        // 기존 setting 초기화
        KoinJavaComponent.get<UserSettings>(UserSettings::class.java).clear()
        KoinJavaComponent.get<SettingsPreferences>(SettingsPreferences::class.java).clear()
        KoinJavaComponent.get<LegacyPreferenceStore>(LegacyPreferenceStore::class.java).clear()
        KoinJavaComponent.get<LocalPreferences>(LocalPreferences::class.java).clear()

        TelteVioManager.resetLocalSettings()

        // 저장된 에러 리포트 삭제
        KoinJavaComponent.get<DeleteAllErrorReportsUseCase>(DeleteAllErrorReportsUseCase::class.java).invoke().subscribeEx(error = {}, complete = {})

        // This runs on a plain thread, not in lifecycleScope, so it is not cancelled when this
        // activity finishes.
        Thread {
            deleteSoundDlcFiles()
        }.start()

        // Track 관련 DB 정리
        lifecycleScope.launch(Dispatchers.IO) {
            // This runs in lifecycleScope on the IO dispatcher, so it is tied to this activity's
            // lifecycle, unlike the Thread above.
            naviDatabase.clearAllTables()
        }
        // 블랙박스 디렉토리 안의 파일 모두 삭제 (디렉토리는 유지)
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Any failure is only logged, so an unreadable or missing black-box directory does
                // not stop the rest of the reset.
                FileUtils2.deleteAllFilesExceptDir(settings.blackBoxAbsoluteDir)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        tooltipManager.clearTooltipCache()
    }

    // 별도 thread에서 호출됨
    private fun deleteSoundDlcFiles() {
        // The catch covers both failed file deletion and a failure to resolve DlcPathInfoProvider;
        // either is only logged.
        try {
            KoinJavaComponent.get<DlcPathInfoProvider>(DlcPathInfoProvider::class.java).apply {
                FileUtils2.deleteAllFiles(soundDlcDir)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun readIntentData() {
        // This overwrites any earlier value and becomes null when the intent has no data URI.
        pendingUri = intent?.data
    }

    // 카카오톡 로그인 버튼
    @Suppress("UNUSED_PARAMETER")
    private fun onKakaoTalkLoginClick(view: View) {
        onBoardingTracker.sendOnBoardingClickEvent(AnalyticsLogger.OnboardingClickType.KAKAOTALK)
        // When KakaoTalk login is unavailable, the code falls back to account login. Its failures
        // go to handleKakaoLoginFailure, which stays silent when the user cancels.
        if (!UserApiClient.instance.isKakaoTalkLoginAvailable(this)) {
            // 카카오톡 로그인 불가
            showToast(StringIds.msg_alert_install_kakaotalk_require_self_login)

            // 카카오계정 로그인 진행
            UserApiClient.instance.loginWithKakaoAccount(this, callback = { token, e ->
                lifecycleScope.launch {
                    // The callback relaunches in lifecycleScope because the failure handlers are
                    // suspend functions.
                    if (token != null) {
                        onLoginSuccess()
                    } else {
                        handleKakaoLoginFailure(e)
                    }
                }
            })
            return
        }

        // Failures on the KakaoTalk path go to handleLoginFailure, which shows the failure toast
        // even when the user cancelled.
        UserApiClient.instance.loginWithKakaoTalk(this, callback = { token, e ->
            lifecycleScope.launch {
                if (token != null) {
                    onLoginSuccess()
                } else {
                    handleLoginFailure(e)
                }
            }
        })
    }

    // 카카오계정 ID 입력 버튼
    @Suppress("UNUSED_PARAMETER")
    private fun onKakaoAccountLoginClick(view: View) {
        onBoardingTracker.sendOnBoardingClickEvent(AnalyticsLogger.OnboardingClickType.ENTER_KAKAO)
        // This path is the same as the fallback branch of the KakaoTalk button, minus the
        // availability check.
        UserApiClient.instance.loginWithKakaoAccount(this, callback = { token, e ->
            lifecycleScope.launch {
                if (token != null) {
                    onLoginSuccess()
                } else {
                    handleKakaoLoginFailure(e)
                }
            }
        })
    }

    // 로그인 성공
    internal fun onLoginSuccess() {
        // finish() does not destroy the activity at once, so setting the flag right after still
        // happens before onDestroy checks it, and the token is kept.
        replaceIntroActivity(pendingUri)
        introReplaced = true
    }

    /**
     * 카카오계정 로그인 중 에러가 발생한 경우 호출
     *
     * @param loginFailResponse 카카오계정 로그인 에러
     */
    internal suspend fun handleKakaoLoginFailure(loginFailResponse: Throwable?) {
        // The blocking decision always rests on a fresh server check. The SDK error passed in is
        // used only to decide whether a cancellation should stay silent.
        val serverError = KakaoLoginManager.checkKakaoServer()
        reportLoginError(serverError)
        if (!serverError.isKakaoServerBlocking()) {
            // 로그인 실패 toast
            if (!loginFailResponse.iskakaoLoginCancelled()) {
                showToast(StringResourceIds.msg_login_fail)
            }
            return
        }
        checkLoginAvailability()
    }

    /**
     * 카카오톡 로그인 중 에러가 발생한 경우 호출
     *
     * @param loginFailResponse 카카오톡 로그인 에러
     */
    internal suspend fun handleLoginFailure(loginFailResponse: Throwable?) {
        // The server is queried only when the SDK gave no error. For example, an
        // UnknownHostException from the SDK counts as blocking and leads to
        // checkLoginAvailability.
        val error = loginFailResponse ?: KakaoLoginManager.checkKakaoServer()
        reportLoginError(error)
        if (!error.isKakaoServerBlocking()) {
            // 로그인 실패 toast
            showToast(StringResourceIds.msg_login_fail)
            return
        }
        checkLoginAvailability()
    }

    /**
     * 서비스 중단 페이지를 엶
     */
    private fun openServiceBlockingSituation() {
        Intent(this, ServiceBlockingSituationActivity::class.java).apply {
            // This extra tells the blocking page that it was opened from login.
            putExtra("key_where_come_from", "come_from_login")
            startActivity(this)
        }
    }

    /**
     * 서비스 차단 여부를 확인해 중단 페이지를 열거나 로그인 실패를 알림
     */
    private suspend fun checkLoginAvailability() {
        // true opens the service-blocking page; false shows only the generic login failure toast.
        if (loginCheckUseCase.invoke()) {
            openServiceBlockingSituation()
        } else {
            showToast(StringResourceIds.msg_login_fail)
        }
    }

    private fun reportLoginError(error: Throwable?) {
        // A null error, for example when the server check found nothing, sends no event.
        if (error == null) return

        // InvalidToken 에러는 전송하지 않음
        if (!(error is ApiError && error.reason == ApiErrorCause.InvalidToken)) {
            // Every other error type is reported, including cancellations and plain network
            // errors.
            onBoardingTracker.sendServiceBlockingPageView(error, AnalyticsLogger.LoginMethod.KAKAO_SDK)
        }
    }

    companion object {
        /**
         * A null receiver returns false, so a missing error never counts as server blocking. Only
         * AuthError ServerError or Unknown, unknown host, TLS handshake failure and socket timeout
         * count.
         */
        fun Throwable?.isKakaoServerBlocking(): Boolean {
            return (if (this is AuthError)
                    when (reason) {
                        AuthErrorCause.ServerError,
                        AuthErrorCause.Unknown -> true
                        else -> false
                    } else false) ||
                    (this is UnknownHostException) ||
                    (this is SSLHandshakeException) ||
                    (this is SocketTimeoutException)
        }

        fun Throwable?.iskakaoLoginCancelled(): Boolean {
            // A null receiver returns false.
            return this is ClientError && reason == ClientErrorCause.Cancelled
        }

        @JvmStatic
        fun newIntent(context: Context, data: Uri?): Intent {
            // FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK clears the existing task, so
            // the login screen becomes the root of a new task.
            return Intent(context, LoginActivity::class.java).apply {
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or
                            Intent.FLAG_ACTIVITY_NEW_TASK
                )
                // The data URI is set only when one is given, so null leaves the intent without
                // data.
                data?.let {
                    setData(data)
                }
            }
        }
    }

    /**
     * An empty override, so this screen performs none of the base class's check.
     */
    override fun checkAAProjectionMode() {
    }

    fun initialize() {

        // The value is read before clearAllLocalData resets settings. Only true is written back
        // afterwards; false leaves whatever the reset left.
        val needActivityRecognitionRequest = settings.activityRecognitionRequest

        clearAllLocalData()

        // 초기화 전의 값을 복원
        if (needActivityRecognitionRequest) settings.activityRecognitionRequest = true

        //카카오계정 버튼 세팅
        val loginWithKakaoTalk = findViewById<View>(ViewIds2.login_btn_kakako) as Button
        // initialize must run after the layout is inflated, because both buttons come from
        // findViewById and the casts throw if either is missing.
        val loginWithKakaoAccount = findViewById<View>(ViewIds2.login_btn_kakako_input_id) as Button
        loginWithKakaoTalk.setOnClickListener { onKakaoTalkLoginClick(it) }
        loginWithKakaoAccount.setOnClickListener { onKakaoAccountLoginClick(it) }
    }

    override fun onBackPressed() {
        // While the auto connection is active, back does nothing.
        if (pluginContext.autoApi.isAutoConnected()) return

        // The activity finishes first, then shutdownApp is called.
        finish()
        shutdownApp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is inflated before initialize runs, because initialize looks up the buttons.
        inflateIntoContent(LayoutRes.activity_login)
        supportActionBar?.hide()

        window.applyStatusBarColor(ContextCompat.getColor(this, ColorRes.bg_yellow2), false)

        readIntentData()

        // A restored instance skips the data reset and login, and goes straight to the intro
        // screen with the current intent URI.
        if (null != savedInstanceState) {
            // 복원된 경우 인트로 화면으로 바로 이동
            replaceIntroActivity(pendingUri)
        } else {
            initialize()
        }

        // U+ 빌드는 인트로 로고를 U+ 로고로 대체
        if (AppConfig.U_PLUS_FLAVOR) {
            // The safe call makes a missing logo view a no-op.
            findViewById<ImageView>(ViewIds2.iv_logo)?.setImageResource(DrawableIds.ic_intro_logo_uplus)
        }

        // The page view is sent on every creation, including restored instances that leave at
        // once.
        onBoardingTracker.sendOnBoardingPageView(AnalyticsLogger.OnboardingPageType.LOGIN)
    }

    override fun onDestroy() {
        // Only onLoginSuccess sets the flag, so any other destruction, including the restore path
        // above, clears the tokens.
        if (!introReplaced) {
            // 인트로 화면으로 이동하지 않고 종료되면 저장된 토큰을 지운다.
            AuthApiClient.instance.tokenManagerProvider.manager.clear()
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        readIntentData()
    }

    fun replaceIntroActivity(uri: Uri?) {
        // Both animation resources are 0, so no transition animation is requested.
        overridePendingTransition(0, 0)

        // isAutoLogin reflects the auto connection state at the moment of navigation.
        screenNavigation.moveIntroScreen(context = this, uri = uri, isAutoLogin = pluginContext.autoApi.isAutoConnected())

        // Finishing here removes the login screen, so back from the intro screen does not return
        // to it.
        finish()
    }
}
