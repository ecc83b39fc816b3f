/*
 * Foreground service that shows the media notification for the session. The manager starts it when
 * a session is created and stops it on finish; on each start it builds a
 * MediaNotificationController from the manager's notification provider once and starts it.
 * Removing the app's task stops audio playback.
 */
package com.kakao.i.mediasession

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.kakao.i.TelteVio
import logging.Logger2
import app.media3.MediaNotificationController

class NotificationService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    private var helper: MediaNotificationController? = null

    private val mediaSessionManager get() = TelteVio.getSuite().mediaSessionManager

    private val notificationProvider get() = mediaSessionManager.notificationProvider

    override fun onCreate() {
        super.onCreate()
        Logger2.debug("${javaClass.simpleName} create")
    }

    /**
     * START_NOT_STICKY keeps the system from restarting the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        getHelper()?.start()
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        TelteVio.stopAudioPlaying()
        super.onTaskRemoved(rootIntent)
    }

    private fun getHelper(): MediaNotificationController? {
        // The controller is built once and reused; without a notification provider none is made
        // and start is skipped.
        if (helper == null) {
            notificationProvider?.let {
                helper = MediaNotificationController(this, it, it.notificationIntent)
            }
        }
        return helper
    }

}
