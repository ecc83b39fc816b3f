package app.media3

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.kakao.i.R
import com.kakao.i.mediasession.NotificationService
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaNotificationControllerTest {

    // Each test starts the application again, and with it Koin.
    @After
    fun tearDown() {
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val channelId = "com.kakao.i.media.MUSIC_CHANNEL_ID"

    @Test
    fun aLocaleChangeRebuildsTheMediaChannelAndButtonsWithoutASessionAreIgnored() {
        // The notification service builds the controller, which registers itself for these broadcasts.
        val service = Robolectric.buildService(NotificationService::class.java, Intent(app, NotificationService::class.java))
            .create().startCommand(0, 1).get()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(app.getString(R.string.teltevio_sdk_media_notification_channel), manager.getNotificationChannel(channelId).name)
        manager.deleteNotificationChannel(channelId)

        app.sendBroadcast(Intent("com.kakao.i.media.play").setPackage(app.packageName))
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(app.getString(R.string.teltevio_sdk_media_notification_channel), manager.getNotificationChannel(channelId)?.name)
        assertEquals(412, shadowOf(service).lastForegroundNotificationId)
    }
}
