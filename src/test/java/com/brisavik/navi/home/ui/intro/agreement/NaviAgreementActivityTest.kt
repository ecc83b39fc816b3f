package com.brisavik.navi.home.ui.intro.agreement

import android.os.Looper
import android.widget.TextView
import app.design.Id2
import app.navigation.ScreenNavigator
import app.resources4.StringResourceIds
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NaviAgreementActivityTest {
    @Before fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun whenTheTermsFailToLoadTheScreenSaysSoAndBackDoesNotLeave() {
        val app = RuntimeEnvironment.getApplication()
        // The intro sends a user who has not joined yet here through the app's navigator.
        GlobalContext.get().get<ScreenNavigator>().moveAgreementScreen(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(NaviAgreementActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(NaviAgreementActivity::class.java, intent).setup().get()
        // The terms are asked of the server off the main thread; the failure comes back as a toast.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (ShadowToast.getLatestToast() != null) break
            Thread.sleep(20)
        }
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(Id2.tv_toast_message).text.toString()
        assertEquals(app.getString(StringResourceIds.more_myinfo_push_event_update_error), toast)

        activity.onBackPressed()
        assertFalse(activity.isFinishing)
    }
}
