package com.brisavik.navi.home.ui.intro.auth.pin

import android.os.Looper
import android.widget.TextView
import app.design.Id2
import homeresources.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NaviPinLoginActivityTest {

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun latestToastText(): String =
        ShadowToast.getLatestToast()!!.view!!.findViewById<TextView>(Id2.tv_toast_message).text.toString()

    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    @Test
    fun aPinHandedInTheIntentIsCheckedAtOnceAndItsRefusalShowsTheErrorToast() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(NaviPinLoginActivity::class.java, NaviPinLoginActivity.newIntent(app, "482913")).setup().get()
        settle()

        assertEquals(app.getString(R.string.navi_otp_login_confirm_error), latestToastText())
        assertFalse(activity.isFinishing)
    }
}
