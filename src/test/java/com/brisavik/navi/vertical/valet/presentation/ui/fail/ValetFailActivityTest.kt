package com.brisavik.navi.vertical.valet.presentation.ui.fail

import android.os.Looper
import com.brisavik.navi.vertical.valet.presentation.ui.main.ValetMainActivity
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
class ValetFailActivityTest {

    // Each test starts the application again, and with it Koin.
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun backLeavesTheFailPageForTheValetMain() {
        val activity = Robolectric.buildActivity(
            ValetFailActivity::class.java,
            ValetFailActivity.newIntent(RuntimeEnvironment.getApplication()),
        ).setup().get()

        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(ValetMainActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        assertTrue(activity.isFinishing)
    }
}
