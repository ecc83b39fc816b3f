package com.brisavik.navi.drive

import app.cruise.DriveEndPage
import app.cruise.DriveEventType
import app.cruise.DriveGuideLogger
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.lifecycleScope
import app.dmc.DmcServiceBinder
import app.drive.common.DriveEventBus
import com.brisavik.navi.drive.widget.NaviWidgetObserver
import app.bottomsheet.DriveContainer
import app.bottomsheet.DriveScreenSizeProvider
import app.bottomsheet.DriveUIModeProvider
import app.navi.instruction.TelteVioActivityDelegate as ActivityDelegate
import app.navi.instruction.TelteVioActivityDelegateProvider as ActivityDelegateProvider
import app.toast.DialogUtil
import app.drive3.DriveFacade
import app.drive.service.DriveForegroundManager
import app.drive.service.ForegroundServiceManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import app.drive.theme2.CrashReporter
import app.drive.model.DriveUIModel
import app.navigation.ScreenNavigator
import notification2.DriveNotificationSource
import app.blackbox2.DriveActivityObserver
import app.blackbox2.DriveGuideObserver
import app.blackbox2.GpsLogUploader
import app.blackbox2.MockLocationObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import navi.drive.view.NaviScreen
import app.drive.map.rememberDriveMapController
import app.drive.theme.NaviDesignTheme
import app.blackbox.DriveEvent as ToastEvent
import app.drive.usecase.GetDriveInfoUseCase
import drive.viewmodel.DriveViewModel
import teltevio.TelteVioManager

class DriveActivity : AppCompatActivity(), KoinComponent, ActivityDelegateProvider {

    //네비용 뷰모델
    private val driveViewModel by viewModel<DriveViewModel>()

    private val driveWidget by lazy { NaviWidgetObserver(this, driveViewModel, get()) }

    private val dmcServiceBinder by lazy { DmcServiceBinder(this, driveViewModel) }

    private val driveCoordinator by lazy {
        DriveGuideObserver(this, driveViewModel, get(), get(), get(), get())
    }

    private val driveSound by lazy { DriveActivityObserver(this, driveViewModel, get()) }

    private val mockLocationObserver by lazy { MockLocationObserver(this, driveViewModel, get()) }

    private val screenNavigation by inject<ScreenNavigator>()

    private val driveForegroundManager by lazy { DriveForegroundManager(this, driveViewModel, get(), get()) }

    private val logger by inject<DriveGuideLogger>()

    private val gpsLogUploader by lazy { GpsLogUploader(get(), driveViewModel, get(), get()) }

    private val driveInfoStore by inject<GetDriveInfoUseCase>()

    // 드라이브 종료 시 필요한 작업들을 수행하는 함수
    // needToFinishApp: true이면 앱 완전 종료, false면 드라이브만 종료
    // isSendReceiver: 내비게이션 서비스에 종료 신호 전송 여부
    // 드라이브 종료 처리 시작 (앱 종료 여부와 서비스 알림 여부에 따라 처리 방식이 달라짐)
    private fun finishDrive(needToFinishApp: Boolean, isSendReceiver: Boolean = true) {
        // Runs in lifecycleScope, so the work is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            logger.sendLog("DriveActivity.finishDrive needToFinishApp $needToFinishApp, isSendReceiver $isSendReceiver")

            // ViewModel에 파괴 플래그 설정
            driveViewModel.setDestoryFromFinishDrive(true)

            // This branch never calls finish() itself, unlike the branch below.
            if (needToFinishApp) {
                // 앱을 완전히 종료해야 하는 경우

                // 현재 상태가 주행 중인지 구간감시 중인지 확인하여 적절한 종료 페이지뷰 전송
                if (driveViewModel.uiModel.value.type is DriveUIModel.Type2.Drive) {
                    // 주행 종료 페이지뷰 전송 (앱 종료 형태)
                    driveViewModel.sendEndActionDrivePageView(DriveEndPage.DriveEndWay.EndWayType.TERMINATE_APP)
                    logger.sendAppsFlyer(DriveEventType.DriveEnd)
                } else {
                    // 구간감시 종료 페이지뷰 전송
                    driveViewModel.sendEndActionSafetyPageView()
                    logger.sendAppsFlyer(DriveEventType.SafetyEnd)
                }

                // 미디어 플레이어 즉시 정지
                driveViewModel.telteVioMediaPlayerViewModel.stopMediaImmediately()

                // 서비스 종료 신호 전송 (isSendReceiver가 true인 경우만)
                if (isSendReceiver) {
                    // 백그라운드 서비스 완전 종료 프로세스 실행
                    runFinishSequence()
                }
            } else {
                // 앱은 유지하고 네비게이션만 종료하는 경우

                // 현재 상태가 주행 중인지 구간감시 중인지 확인하여 적절한 종료 페이지뷰 전송
                if (driveViewModel.uiModel.value.type is DriveUIModel.Type2.Drive) {
                    // 주행 종료 페이지뷰 전송 (일반 가이드 종료 형태)
                    driveViewModel.sendEndActionDrivePageView(DriveEndPage.DriveEndWay.EndWayType.GUIDE_END)
                    logger.sendAppsFlyer(DriveEventType.DriveEnd)
                } else {
                    // 구간감시 종료 페이지뷰 전송
                    driveViewModel.sendEndActionSafetyPageView()
                    logger.sendAppsFlyer(DriveEventType.SafetyEnd)
                }

                // 서비스 종료 신호 전송 (isSendReceiver가 true인 경우만)
                if (isSendReceiver) {
                    // 내비게이션 서비스에 종료 신호 전송
                    DriveFacade.delegate.finishDortaLor(false)
                }

                // 현재 액티비티 종료
                finish()
            }
        }
    }


    /**
     * 포그라운드 서비스 중지 및 프로세스 정리 (suspend 스타일)
     */
    private suspend fun runFinishSequence() {
        // The 1000 ms bound covers both child jobs, since the block waits for its children; on
        // timeout they are cancelled and execution still reaches finishDortaLor(true) below.
        withTimeoutOrNull(1000) {
            try {
                with(DialogUtil) { this@DriveActivity.showLoading() }
                //driveViewModel 종료 처리 우선 실행
                val processKillJob = launch {
                    driveViewModel.onProcessKill()
                }
                val foregroundServiceStopJob = launch {
                    try {
                        // 포그라운드 서비스 중지 (메인 스레드에서 직접 호출)
                        ForegroundServiceManager.stop()
                        // 서비스가 종료될 때까지 확인
                        while (ForegroundServiceManager.isRunningService(applicationContext)) {
                            delay(50) // 50ms 대기
                        }
                        logger.sendLog("DriveActivity.processKill() - 포그라운드 서비스 정상 종료")
                    } catch (e: CancellationException) {
                        logger.sendRecordException(Exception("예제내비 종료 > 포그라운드 서비스 종료 안됨"))
                    }
                }
                processKillJob.join()
                foregroundServiceStopJob.join()
            } finally {
                // Runs on normal completion and on timeout alike, so the loading dialog is never
                // left on screen.
                DialogUtil.dismissLoading(this@DriveActivity)
            }
        }
        // Reached whether or not the foreground service stopped in time.
        DriveFacade.delegate.finishDortaLor(true)
    }

    private fun initialize() {
        // wakeup detect 필요 여부 설정
        TelteVioManager.setWakeupDetectRequired(true)
        configureWindow()
        setupLifecycle()
        observeBusEvents()
        // Hardware volume keys adjust the media stream while this screen is in front.
        volumeControlStream = AudioManager.STREAM_MUSIC
    }

    /**
     * 다른 버티컬로 이동한 뒤 액티비티 종료
     */
    private fun navigateVertical(verticalId: String) {
        DriveFacade.delegate.navigateToVertical(verticalId)
        // The activity is closed immediately after the vertical navigation is requested.
        finish()
    }

    private fun observeBusEvents() {
        lifecycleScope.launch {
            DriveEventBus.flow().collect { event ->
                CrashReporter.log("drive bus : ${event.name}")
                when (event) {
                    // 종료 액션 처리
                    DriveEventBus.DriveEvent.EVENT_DRIVE_STOP -> finishDrive(
                        needToFinishApp = false,
                        isSendReceiver = false
                    )

                    // 앱 종료 액션 처리
                    DriveEventBus.DriveEvent.EVENT_TERMINATE -> driveCoordinator.forceCancel()

                    // 종료 액션 처리(with 백그라운드 서비스 종료)
                    DriveEventBus.DriveEvent.EVENT_DRIVE_STOP_AND_TERMINATE -> finishDrive(true)

                    // 안드로이드 오토 연결 처리
                    DriveEventBus.DriveEvent.EVENT_ANDROID_AUTO_START -> finishDrive(
                        needToFinishApp = false,
                        isSendReceiver = true
                    )

                    else -> {}
                }
            }
        }
    }

    private fun setupLifecycle() {
        addLifecycleObservers()
    }

    private fun addLifecycleObservers() {
        // Each lazy observer is created on first access here. Lifecycle notifies observers in the
        // order added on the way up and in reverse on the way down, so reordering changes which
        // one sees driveViewModel's state first.
        lifecycle.addObserver(driveWidget)
        lifecycle.addObserver(dmcServiceBinder)
        lifecycle.addObserver(driveCoordinator)
        lifecycle.addObserver(driveSound)
        lifecycle.addObserver(mockLocationObserver)
        lifecycle.addObserver(driveForegroundManager)
        lifecycle.addObserver(driveViewModel)
        lifecycle.addObserver(gpsLogUploader)
    }

    private fun configureWindow() {
        with(window) {
            // A translucent status bar would override statusBarColor, so it is cleared before the
            // colour is applied.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Required for statusBarColor to take effect.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            statusBarColor = Color.Transparent.toArgb()
            // Together with the transparent colour, content draws underneath the status bar.
            decorView.systemUiVisibility = android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        setupContent()
    }

    private fun setupContent() {
        setContent {
            DriveContainer {
                NaviDesignTheme {
                    DriveScreenSizeProvider {
                        DriveUIModeProvider {
                            NaviScreen(
                                driveViewModel,
                                screenNavigation,
                                rememberDriveMapController(driveViewModel),
                                get(),
                                { finishDrive(it) },
                                { verticalId -> navigateVertical(verticalId) }
                            )
                        }
                    }
                }
            }

        }
    }

    // region 화면설정 관련
    /**
     * 설정이 변경되었을 때 (로그만 남김)
     * */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        logger.sendLog("DriveActivity.onConfigurationChanged")
    }

    /**
     * 액티비티가 생성되었을 때
     * */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 시작 경로를 Serializable로 받음
        val notificationSource =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 the typed overload is used; below it, a wrong type is turned into
                // null by the as? cast. A missing or unreadable extra falls back to DriveStarter.
                intent.getSerializableExtra(
                    "FROM_DRIVE_FOREGROUND_SERVICE_KEY",
                    DriveNotificationSource::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("FROM_DRIVE_FOREGROUND_SERVICE_KEY") as? DriveNotificationSource
            } ?: DriveNotificationSource.DriveStarter

        // A start from the foreground service is always recorded as abnormal, even when the drive
        // then continues.
        if (notificationSource == DriveNotificationSource.ForegroundService) {
            logger.sendLog("driveinfoCache is null? -> ${driveInfoStore.driveInfo == null}")
            // 비정상 플로우 기록
            logger.sendRecordException(NotAllowDriveStartException())
        }

        // When this check fails, initialize() is skipped, so no observers, bus collection or
        // content are set up before the activity closes.
        if (!DriveFacade.checkDelegateInitialized() ||
            (notificationSource == DriveNotificationSource.ForegroundService && driveInfoStore.driveInfo == null)
        ) {
            logger.sendLog("DriveActivity onCreate from $notificationSource")
            logger.sendLog("DriveActivity onCreate return DriveContext.checkDelegateInitialized():${DriveFacade.checkDelegateInitialized()}")
            finish()
            screenNavigation.moveIntroScreen(this, null)
            return
        }

        initialize()
    }

    /**
     * 액티비티가 다시 시작될 때
     * */
    override fun onRestart() {
        super.onRestart()
        driveViewModel.restartRecording(driveViewModel.navigationState.trip?.goal?.location?.name ?: "")
    }

    /**
     * 멀티 윈도우 모드가 변경되었을 때 즉 분할화면 전환시
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        // The toast is shown only when entering split screen, not when leaving it.
        if (isInMultiWindowMode) {
            driveViewModel.showToast(ToastEvent.MultiWindowEvent)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
    }
    // endregion

    companion object {
        internal fun newIntent(context: Context) = Intent(context, DriveActivity::class.java).apply {
            // Allows starting from a non-activity context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // With CLEAR_TOP, an existing instance is reused and receives onNewIntent instead of
            // onCreate, so the start-source check does not run again.
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
    }

    override fun getTelteVioActivityDelegate(): ActivityDelegate? {
        // This activity never supplies a delegate.
        return null
    }
}
