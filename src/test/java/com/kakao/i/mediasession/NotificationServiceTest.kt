package com.kakao.i.mediasession

import android.app.Notification
import android.content.Intent
import android.os.Looper
import com.kakao.i.TelteVio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NotificationServiceTest {

    // Each test starts the application again, and with it Koin.
    @After
    fun tearDown() {
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun withNoMediaSessionTheServiceHoldsAPlaceholderNotificationForFifteenSeconds() {
        // Started the way the media session manager starts it.
        val service = Robolectric.buildService(NotificationService::class.java, Intent(app, NotificationService::class.java))
            .create().startCommand(0, 1).get()
        val shadow = shadowOf(service)
        val provider = TelteVio.getSuite().mediaSessionManager.notificationProvider!!

        assertFalse(shadow.isForegroundStopped)
        assertEquals(412, shadow.lastForegroundNotificationId)
        val placeholder = shadow.lastForegroundNotification
        assertEquals(provider.notificationSmallIconResId, placeholder.smallIcon.resId)
        assertTrue(placeholder.flags and Notification.FLAG_ONGOING_EVENT != 0)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))

        assertTrue(shadow.isForegroundStopped)
    }
}
