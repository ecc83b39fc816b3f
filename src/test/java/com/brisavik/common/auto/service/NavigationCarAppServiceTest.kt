package com.brisavik.common.auto.service

import android.app.Notification
import android.content.Intent
import app.drive.common.runPendingDriveEventDeliveries
import app.navi.res.StringRes
import app.navi.route.NaviState
import app.navigation8.NavigationSession
import app.nearby.CarHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationCarAppServiceTest {

    @After
    fun tearDown() {
        runPendingDriveEventDeliveries()
        stopKoin()
    }

    @Test
    fun aCarConnectionOpensANavigationSessionInTheForegroundAndTheDisconnectEndsIt() {
        val host = CarHost().connect()
        val service = host.service.get()
        assertTrue(NaviState.isAAMode)

        // The explicit foreground start that the phone side sends while the car is connected.
        host.service.withIntent(Intent("auto_foreground_service_start")).startCommand(0, 1)
        val notification = shadowOf(service).lastForegroundNotification
        val app = RuntimeEnvironment.getApplication()
        assertEquals(app.getString(StringRes.car_noti_title), notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(app.getString(StringRes.car_noti_content), notification.extras.getString(Notification.EXTRA_TEXT))

        host.service.destroy()
        host.idle() // lets the session's bus collector finish cancelling
        assertFalse(NaviState.isAAMode)
        assertTrue(shadowOf(service).isForegroundStopped)
    }
}
