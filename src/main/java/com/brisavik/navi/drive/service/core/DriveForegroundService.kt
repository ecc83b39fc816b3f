/*
 * Runs a foreground service for driving guidance, with a notification whose title and text arrive
 * in an Intent bundle. start() sends that bundle through startForegroundService. stop() emits on a
 * companion-level shared flow that each instance collects from construction on. state records how
 * far the lifecycle has progressed. A stop that arrives before startForeground has succeeded is
 * saved in requireStop and applied at the end of the next onStartCommand. onStartCommand also
 * stops at once while the guide phase is Init. Task removal and destruction both remove the
 * notification, stop the service and cancel the collecting scope.
 */
package com.brisavik.navi.drive.service.core

import android.app.ActivityManager
import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.ServiceCompat
import androidx.core.os.bundleOf
import app.torravan.ApiContainer
import app.guide.model.NavigationPhase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.cruise.DriveGuideLogger
import notification2.createForegroundServiceNotification
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent
import drive.viewmodel.StringResources
import app.drive.usecase.GetGuideStateUseCase

class DriveForegroundService : Service(), KoinComponent {

    /**
     * Main.immediate runs the stop collector on the main thread, the same thread as the lifecycle
     * callbacks, so state and requireStop are touched from one thread only. SupervisorJob keeps
     * one failing child from cancelling the scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    /**
     * Goes NONE, then CREATED in onCreate, then STARTED only after startForeground succeeds, then
     * DESTROYED on destroy or task removal.
     */
    private var state = ServiceState.NONE

    private val guideState by inject<GetGuideStateUseCase>()

    private val logger by inject<DriveGuideLogger>()

    /**
     * Set when a stop request arrives before STARTED; it is read and cleared once in
     * onStartCommand.
     */
    private var requireStop = false

    init {
        // The shared flow keeps no replay, so a stop emitted before this subscription exists never
        // reaches this instance.
        stopRequests.onEach { // 여기서 collect 해주는 것과 startForeground()는 동시성 문제 없음
            if (state == ServiceState.STARTED) {
                stopInternal()
            } else {
                requireStop = true
            }
        }.launchIn(scope)
    }

    private fun createNotification(intent: Intent?): Notification {
        logger.sendLog("DriveForegroundService.createNotification() START")
        // Reads the "bundle" extra written by start(). Without it, both texts come from resources.
        val bundle = intent?.getBundleExtra("bundle")
        val title = bundle?.getString(KEY_TITLE) ?: getString(StringResources.noti_drive_title)
        val content =
            bundle?.getString(KEY_CONTENT)
                ?: getString(StringResources.noti_safety_drive_content)

        val notification = createForegroundServiceNotification(
            context = this,
            title = title,
            content = content,
        )
        logger.sendLog("DriveForegroundService.createNotification() END")
        return notification
    }


    private fun startInternal(intent: Intent?) {
        // If startForeground throws, state keeps its earlier value, so later stop requests are
        // deferred. The original exception is only logged as text, and a ServiceStartException is
        // recorded in its place.
        try {
            startForeground(FOREGROUND_SERVICE_ID, createNotification(intent))
            state = ServiceState.STARTED
        } catch (e: Exception) {
            logger.sendLog("DriveForegroundService.startInternal() - exception $e ${e.message}")
            logger.sendRecordException(ServiceStartException())
        }
    }

    private fun stopInternal() {
        try {
            // STOP_FOREGROUND_REMOVE takes the notification down before stopSelf ends the service.
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
            stopSelf()
        } catch (e: Exception) {
            logger.sendLog("DriveForegroundService.stopInternal() - exception $e ${e.message}")
            logger.sendRecordException(ServiceStopException())
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        logger.sendLog("DriveForegroundService.onBind()")
        // Binding is not offered; the service is only ever started.
        return null
    }

    override fun onCreate() {
        super.onCreate()
        state = ServiceState.CREATED
        logger.sendLog("DriveForegroundService.onCreate()")
    }

    override fun onDestroy() {
        state = ServiceState.DESTROYED
        logger.sendLog("DriveForegroundService.onDestroy()")
        stopInternal()
        scope.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        logger.sendLog("DriveForegroundService.onStartCommand() startForeground")
        // startForeground is called first on every start command, because a service launched with
        // startForegroundService must enter the foreground.
        startInternal(intent)

        // When navigation is still in its Init phase, the service leaves the foreground right
        // after entering it.
        if (guideState() == NavigationPhase.Init) {
            logger.sendLog("DriveForegroundService.onStartCommand() guide state init")
            stopInternal()
        }

        if (requireStop) {
            requireStop = false
            logger.sendLog("DriveForegroundService.onStartCommand() requireStop == true")
            stopInternal()
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        state = ServiceState.DESTROYED
        logger.sendLog("DriveForegroundService.onTaskRemoved()")
        stopInternal()
        scope.cancel()
        // Fetched directly from Koin at this point rather than through the injected delegates.
        val apiContainer = KoinJavaComponent.get<ApiContainer>(ApiContainer::class.java)
        apiContainer.appInfoApi.shutdownDortaLor()
        super.onTaskRemoved(rootIntent)
    }

    companion object {
        /**
         * The service's notification id; the worker uses 4000 for its own notification.
         */
        const val FOREGROUND_SERVICE_ID = 3000
        const val WORKMANAGER_FOREGROUND_SERVICE_ID = 4000
        const val KEY_TITLE = "title"
        const val KEY_CONTENT = "content"
        const val KEY_ACTION = "action"
        /**
         * Action codes the worker reads from KEY_ACTION.
         */
        const val ACTION_START_WORKMANAGER = 1000
        const val ACTION_STOP_WORKMANAGER = 2000

        /**
         * Has no buffer, so emit suspends until every current subscriber has taken the value. With
         * no subscriber, the value is discarded.
         */
        private val stopRequests = MutableSharedFlow<Unit>()

        fun start(context: Context, title: String, content: String) {
            val intent = Intent(context, DriveForegroundService::class.java).apply {
                putExtra(
                    "bundle",
                    bundleOf(
                        KEY_TITLE to title,
                        KEY_CONTENT to content
                    )
                )
            }
            context.startForegroundService(intent)
        }

        suspend fun stop() {
            stopRequests.emit(Unit)
        }

        /**
         * Asks ActivityManager for all running services (limit Int.MAX_VALUE) and matches this
         * class by its fully qualified name.
         */
        fun isRunningService(context: Context): Boolean {
            with(context.getSystemService(ACTIVITY_SERVICE) as ActivityManager) {
                for (service in getRunningServices(Int.MAX_VALUE))
                    if (DriveForegroundService::class.java.name == service.service.className)
                        return true
            }
            return false
        }
    }
}
