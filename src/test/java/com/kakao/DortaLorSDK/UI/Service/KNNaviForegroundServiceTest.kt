package com.kakao.DortaLorSDK.UI.Service

import android.app.Application
import android.app.Notification
import android.content.Intent
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KNNaviForegroundServiceTest {

    private fun command(action: String) = Intent(action)
        .putExtra("bundle", Bundle().apply { putString("title", "Guiding"); putString("content", "To Seoul Station") })

    @Test
    fun startShowsTheGuidanceNotificationAndStopRemovesIt() {
        val controller = Robolectric.buildService(KNNaviForegroundService::class.java).create()
        val service = controller.get()

        service.onStartCommand(command("com.kakao.DortaLorSDK.action.startforeground"), 0, 1)
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("Guiding", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("To Seoul Station", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(
            "com.kakao.DortaLorSDK.UI.Activity.KNNaviActivity",
            shadowOf(notification.contentIntent).savedIntent.component?.className
        )

        service.onStartCommand(command("com.kakao.DortaLorSDK.action.stopforeground"), 0, 2)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(shadowOf(service).isForegroundStopped)
    }
}
