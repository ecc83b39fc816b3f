package com.brisavik.navi.drive.service.core

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DriveForegroundServiceTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun itEntersTheForegroundWithItsNotificationAndStopsAtOnceWhileNoGuidanceRuns() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).clearStartedServices() // the start's own services (Firebase sessions)
        DriveForegroundService.start(app, "Guiding", "To the office")
        val intent = shadowOf(app).nextStartedService
        assertEquals(DriveForegroundService::class.java.name, intent.component?.className)

        val controller = Robolectric.buildService(DriveForegroundService::class.java, intent).create().startCommand(0, 1)
        val service = shadowOf(controller.get())
        assertEquals(DriveForegroundService.FOREGROUND_SERVICE_ID, service.lastForegroundNotificationId)

        // Guidance is still in its Init phase, so the service leaves the foreground, removes the
        // notification and stops in the same call.
        assertTrue(service.isForegroundStopped)
        assertTrue(service.isStoppedBySelf)
        assertTrue(shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.isEmpty())
    }
}
