/*
 * Runs the car-host service for the navigation app. It decides which hosts may bind. On each new
 * session it switches the app into car mode, posts the start event, sets up notification channels,
 * enters the foreground and returns a fresh NavigationSession. onDestroy clears the mode flag,
 * clears the injected map renderer, posts the stop event and leaves the foreground. Collaborators
 * are injected lazily through Koin and reached through private getters. A start intent carrying
 * the foreground action re-posts the same notification under one fixed ID.
 */
package com.brisavik.common.auto.service

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Build
import androidx.car.app.CarAppService
import androidx.car.app.R
import androidx.car.app.Session
import androidx.car.app.validation.HostValidator
import app.AppDelegateHolder
import app.auto.service.AutoNotificationHelper
import app.autodrive.AutoMapFontSizeUpdater
import app.autodrive.AutoMapFontSizeUseCase
import app.autodrive.NotificationChannelUseCase
import app.autodrive.SetNotificationChannelCreatedUseCase
import app.car3.SimulNavigator
import app.carmap.render.CarMapRenderer
import app.jalvalin.AppVersionInfo
import app.drive.common.DriveEventBus
import app.drive.common.DriveEventBus.DriveEvent
import app.drive.usecase.GetGuideStateUseCase
import app.guide.model.NavigationPhase
import app.logging2.AppLogger
import app.logging2.AutoLogCustomKey
import app.metrics.PerformanceMetrics
import app.navi.res.StringRes
import app.navi.route.NaviSettings
import app.navi.route.NaviState
import app.navigation8.NavigationSession
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NavigationCarAppService : CarAppService(), KoinComponent {
    override fun createHostValidator(): HostValidator {
        // Debuggable builds accept any host; release builds only the allowlisted ones
        return if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            HostValidator.ALLOW_ALL_HOSTS_VALIDATOR
        } else {
            HostValidator.Builder(applicationContext)
                .addAllowedHosts(R.array.hosts_allowlist_sample)
                .build()
        }
    }

    override fun onCreateSession(): Session {
        AppLogger.recordLog("NavigationCarAppService - onCreateSession")
        AppLogger.registerCustomKeys(mapOf(AutoLogCustomKey("IS_USING_AA", "x.aa.using") to "true"))
        AppVersionInfo.getVersionInfo(applicationContext)?.run {
            AppLogger.registerCustomKeys(this)
        }
        AppDelegateHolder.delegate.connected()
        NaviState.isAAMode = true
        // True when the guide state is already past NavigationPhase.Init at the moment the car
        // session is created.
        NaviState.wasAppDrivingAndAutoNaviScreenNotStarted =
            getNavigationState().invoke() != NavigationPhase.Init
        NaviSettings.clearUnfinishedTripInfo()
        DriveEventBus.post(DriveEvent.EVENT_ANDROID_AUTO_START)
        SimulNavigator.handleCarInterfaceConnected()

        // On API 33 and above, channel creation and the foreground notification run only when
        // isChannelCreated reports true. isNeedCreateChannel is only logged. Below 33, both steps
        // always run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val isNeedCreateChannel = getChannelChecker().isNeedCreateNotificationChannel(NOTIFICATION_NEW_SERVICE_CHANNEL_ID)
            val isCreatedChannel = isChannelCreated()
            AppLogger.recordLog("isNeedCreateChannel legacy $isNeedCreateChannel")
            AppLogger.recordLog("isCreatedChannel $isCreatedChannel")

            if (isCreatedChannel) {
                createChannels()
                showForegroundNotification()
            }
        } else {
            createChannels()
            showForegroundNotification()
        }
        // Pushes the current map font size value from the provider to the updater on every session
        // start.
        updateStatus()
        PerformanceMetrics.metricStart(METRIC_NAME_AA_START_TO_MAIN)
        return NavigationSession()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.recordLog("NavigationCarAppService - onDestroy")
        AppLogger.registerCustomKeys(mapOf(AutoLogCustomKey("IS_USING_AA", "x.aa.using") to "false"))
        // Clears the injected CarMapRenderer, which this class holds under the name session.
        getSession().clear()
        AppDelegateHolder.delegate.disConnected()
        NaviState.isAAMode = false
        DriveEventBus.post(DriveEvent.EVENT_ANDROID_AUTO_STOP)
        SimulNavigator.handleCarInterfaceDisconnected()
        // Passing true also removes the notification posted by showForegroundNotification.
        stopForeground(true)
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        AppLogger.d("NavigationCarAppService.onStartCommend intent: $intent, flags: $flags, startId: $startId")
        // Only this action re-posts the notification; a null intent or any other action does
        // nothing. START_NOT_STICKY tells the system not to recreate the service after it is
        // killed with no pending intents.
        if (intent?.action == ACTION_AUTO_FOREGROUND_SERVICE_START) {
            showForegroundNotification()
        }
        return START_NOT_STICKY
    }

    /**
     * Each injected field below is resolved by Koin on first access, not at construction.
     */
    private val session: CarMapRenderer by inject()

    @JvmName("getSessionFn")
    private fun getSession(): CarMapRenderer =
        session

    private val channelChecker: NotificationChannelUseCase by inject()

    @JvmName("getChannelCheckerFn")
    private fun getChannelChecker(): NotificationChannelUseCase =
        channelChecker

    private val channelCreator: SetNotificationChannelCreatedUseCase by inject()

    @JvmName("getChannelCreatorFn")
    private fun getChannelCreator(): SetNotificationChannelCreatedUseCase =
        channelCreator

    private val statusProvider: AutoMapFontSizeUseCase by inject()

    @JvmName("getStatusProviderFn")
    private fun getStatusProvider(): AutoMapFontSizeUseCase =
        statusProvider

    private val statusConsumer: AutoMapFontSizeUpdater by inject()

    @JvmName("getStatusConsumerFn")
    private fun getStatusConsumer(): AutoMapFontSizeUpdater =
        statusConsumer

    private val navigationState: GetGuideStateUseCase by inject()

    @JvmName("getNavigationStateFn")
    private fun getNavigationState(): GetGuideStateUseCase =
        navigationState

    private fun isChannelCreated(): Boolean {
        return getChannelChecker().invoke(NOTIFICATION_NEW_SERVICE_CHANNEL_ID)
    }

    private fun createChannels() {
        AutoNotificationHelper.createAutoChannel(this)
        AutoNotificationHelper.createAutoGuideChannel(this)
        // Once both channels exist, the service channel ID is recorded through
        // SetNotificationChannelCreatedUseCase.
        getChannelCreator().invoke(NOTIFICATION_NEW_SERVICE_CHANNEL_ID)
    }

    private fun updateStatus() {
        getStatusConsumer().invoke(getStatusProvider().invoke())
    }

    /**
     * Uses the fixed NOTIFICATION_ID. Repeated calls from onCreateSession and onStartCommand
     * therefore replace one notification instead of adding more.
     */
    private fun showForegroundNotification() {
        val title = getString(StringRes.car_noti_title)
        val content = getString(StringRes.car_noti_content)
        startForeground(
            NOTIFICATION_ID,
            AutoNotificationHelper.createNotification(applicationContext, title, content)
        )
    }

    companion object {
        private const val NOTIFICATION_ID = 5000
        private const val NOTIFICATION_NEW_SERVICE_CHANNEL_ID = "navigation_service_channel"
        private const val ACTION_AUTO_FOREGROUND_SERVICE_START = "auto_foreground_service_start"
        private const val METRIC_NAME_AA_START_TO_MAIN = "metric_aa_start_to_main"
    }
}
