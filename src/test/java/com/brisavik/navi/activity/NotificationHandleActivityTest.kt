package com.brisavik.navi.activity

import android.content.Intent
import com.brisavik.navi.home.ui.intro.IntroActivity
import com.brisavik.navi.home.ui.recent.RecentDestinationListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationHandleActivityTest {

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aTapWithNobodyLoggedInOpensTheIntroInsteadOfTheNotificationsScreen() {
        val app = RuntimeEnvironment.getApplication()
        val next = Intent(app, RecentDestinationListActivity::class.java)

        val activity = Robolectric.buildActivity(
            NotificationHandleActivity::class.java, NotificationHandleActivity.newIntent(app, next)
        ).setup().get()

        assertEquals(IntroActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        assertTrue(activity.isFinishing)
    }
}
