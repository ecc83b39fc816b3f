package com.brisavik.navi.vertical.electro.presentation.ui.pass

import android.os.Looper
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BriteRioManageActivityTest {

    // Each test starts the application, and with it Koin, afresh.
    @After fun tearDown() { stopKoin() }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun withNoPassLeftTheManagePageGivesWayToThePassMainPage() {
        // The server answers that the user holds no pass.
        navi.common.LocalApiServiceProvider.answerApiLocally(200, "[]")
        val activity = Robolectric.buildActivity(BriteRioManageActivity::class.java, BriteRioManageActivity.newIntent(app)).setup().get()
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (activity.isFinishing) break
            Thread.sleep(20)
        }
        assertTrue(activity.isFinishing)
        assertEquals(BriteRioMainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
