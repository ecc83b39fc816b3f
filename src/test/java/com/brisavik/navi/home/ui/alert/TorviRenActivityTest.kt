package com.brisavik.navi.home.ui.alert

import android.os.Looper
import app.navigation.ScreenNavigator
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TorviRenActivityTest {
    @Before fun answerLocally() {
        LocalApiServiceProvider.answerApiLocally()
        // The map's loading indicator runs forever: frames come only as the test moves the clock.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theNavigatorOpensTheDamAlertForAnIdAndAFailedLoadClosesIt() {
        val app = RuntimeEnvironment.getApplication()
        // A dam alert push opens the screen through the app's navigator.
        GlobalContext.get().get<ScreenNavigator>().moveTorviRenScreen(app, "dam-7")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(TorviRenActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(TorviRenActivity::class.java, intent).setup().get()
        // The dam's data is asked of the server; offline it fails, and a failed alert closes the map.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (activity.isFinishing) break
            Thread.sleep(20)
        }
        assertTrue(activity.isFinishing)
    }
}
