/*
 * Decides when safety driving starts on its own. After a 3-second wait it requests location
 * updates, skips the first result the flow emits, and waits for a valid reading at speed 10 or
 * more. That reading stops the check and starts the countdown callback; 7 seconds later, unless
 * cancelled, it calls the start callback. stopCheckSafetyDriveConditions and cancelAutoStartSafety
 * share flags with the running coroutine, so either can end the process. Other members expose
 * login and guide state, the auto-start setting, notification-channel records and a
 * recent-destination notice that stays valid for 10 minutes.
 */
package app.drive

import app.autodrive.AutoSafetyDriveChecker
import app.autodrive.IsLoggedInUseCase
import app.autodrive.NotificationChannelUseCase
import app.autodrive.RecentDestinationProvider
import app.autodrive.RecentDestinationSaver
import app.autodrive.SetNotificationChannelCreatedUseCase
import app.autodrive.TrackingFlag
import app.drive.usecase.GetGuideStateUseCase
import app.guide.model.NavigationPhase
import app.location5.ObserveCurrentLocationUseCase
import app.location5.RequestCurrentLocationUseCase
import app.location5.StopLocationUseCase
import app.navigation.model2.Destination2
import app.template.MainTemplateData
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import poi.mapping.PoiMapper

/**
 * 안전운전 자동 진입 조건 확인 클래스
 * 로그인 성공, 주행중 상태 아닐 때
 * 알림 권한에 따른 서비스채널 생성되어있을 때
 * 이동속도 10 이상일 때
 * */
class AutoStartSafetyMonitor(
    val templateData: MainTemplateData,
    private val getIsLoggedInUseCase: IsLoggedInUseCase,
    private val guideStateUseCase: GetGuideStateUseCase,
    private val checkCreatedNotificationChannelUseCase: NotificationChannelUseCase,
    private val setCreatedNotificationChannelUseCase: SetNotificationChannelCreatedUseCase,
    private val requestCurrentLocationUseCase: RequestCurrentLocationUseCase,
    private val stopCurrentLocationUseCase: StopLocationUseCase,
    private val getRecentDestinationUseCase: RecentDestinationProvider,
    private val setRecentDestinationUseCase: RecentDestinationSaver,
    private val getAutoStartSafetyDriveUseCase: AutoSafetyDriveChecker,
    private val currentLocation: ObserveCurrentLocationUseCase,
) : BaseViewModel(), org.koin.core.component.KoinComponent {
    /**
     * Set once updates are requested, so stopCheckSafetyDriveConditions only stops updates that
     * were started. Nothing resets it to false.
     */
    private var locationRequested = false
    /**
     * The collector keeps receiving locations after a match, so this flag stops a second countdown
     * from starting. It is reset to false at each start.
     */
    private var checkStopped = false

    /*안전운전 진입 프로세스가 취소된 상태 파악용*/
    private var autoStartCancelled = false

    private var checkJob: Job? = null
    private val minSpeed = 10
    private val initialDelay = 3000L
    private val validDelay = 7000L

    fun startCheckSafetyDriveConditions(
        onStartSafetyDriveTimeCount: () -> Unit,
        onStartSafetyDrive: () -> Unit,
    ) {
        checkStopped = false
        autoStartCancelled = false
        checkJob = launch {
            delay(initialDelay)

            // Returns before any location request if a cancel was recorded during the initial
            // wait.
            if (autoStartCancelled) {
                return@launch
            }
            requestCurrentLocationUseCase()
            locationRequested = true
            // Failed results are ignored and collection goes on.
            currentLocation().drop(1).collect { result ->
                result.onSuccess {
                    // Example: a valid reading at speed 12 triggers the countdown. Speed 9, an
                    // invalid reading, or any reading after the check stopped is ignored.
                    if (it.valid && it.speed >= minSpeed && !checkStopped) {
                        /*조건 확인 중단*/
                        stopCheckSafetyDriveConditions()
                        /*안전운전 진입 카운트다운 시작*/
                        onStartSafetyDriveTimeCount()
                        /*안전운전 진입 카운트다운 대기*/
                        delay(validDelay)
                        // Checked again after the 7 s countdown, so a cancel during the countdown
                        // suppresses onStartSafetyDrive.
                        if (!autoStartCancelled) {
                            /*안전운전 진입*/
                            onStartSafetyDrive()
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the first call acts: it stops location updates if they were requested. Later calls do
     * nothing until the next start resets checkStopped. This does not cancel checkJob.
     */
    fun stopCheckSafetyDriveConditions() {
        if (!checkStopped) {
            checkStopped = true
            if (locationRequested) {
                stopCurrentLocationUseCase()
            }
        }
    }

    /**
     * Cancelling the job interrupts whichever delay is running. The flag that start checks after
     * each delay stays true until the next start.
     */
    fun cancelAutoStartSafety() {
        checkJob?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
        autoStartCancelled = true
    }


    fun getRecentDestinationNotification(): Destination2? {
        val recentDestination = getRecentDestinationUseCase()
        return recentDestination?.let {
            val currentMillis = System.currentTimeMillis()
            /*노티 유효시간 10분*/
            if (it.lastTime.toLong() == TrackingFlag.CRASH.value || it.lastTime + 600000 > currentMillis) {
                it.destination
            } else {
                null
            }
        }
    }

    /**
     * Stores the destination, converted by PoiMapper.toNPPoi, together with the IS_SHOW_NOTI flag
     * value.
     */
    fun setIsShowRecentDestinationNotification(destination: Destination2) {
        setRecentDestinationUseCase(
            PoiMapper.toNPPoi(destination),
            TrackingFlag.IS_SHOW_NOTI.value
        )
    }

    /**
     * True when the use case reports that the channel ID has not been created yet.
     */
    fun isNeedToCreateNotificationChannel(notificationChannelId: String) =
        !checkCreatedNotificationChannelUseCase(notificationChannelId)

    fun setCreatedNotificationChannel(notificationChannelId: String) {
        setCreatedNotificationChannelUseCase(notificationChannelId)
    }

    val isLoggedIn get() = getIsLoggedInUseCase()
    /**
     * Both read the guide state on every access; nothing is cached.
     */
    val isRouteGuiding get() = guideStateUseCase() == NavigationPhase.Route
    val isSafetyGuiding get() = guideStateUseCase() == NavigationPhase.Safety

    fun getAutoStartSafetyDrive(): Boolean {
        return getAutoStartSafetyDriveUseCase()
    }
}
