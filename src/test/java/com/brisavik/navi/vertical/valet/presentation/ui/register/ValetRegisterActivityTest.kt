package com.brisavik.navi.vertical.valet.presentation.ui.register

import android.os.Looper
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resources.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ValetRegisterActivityTest {
    @Before fun answerLocally() = navi.common.LocalApiServiceProvider.answerApiLocally()

    // Each test starts the application, and with it Koin, afresh.
    @After fun tearDown() { stopKoin() }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aCarOpensTheRegistrationAndItsBackArrowCloses() {
        // As the valet main page opens it for a chosen car.
        val activity = Robolectric.buildActivity(ValetRegisterActivity::class.java,
            ValetRegisterActivity.newIntent(app, "12가3456", "Sonata")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertTrue(activity.findViewById<View>(R.id.cv_register_payment).isShown)

        // The arrow takes one click each 400 ms of the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.btn_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutACarNumberTheScreenCloses() {
        val intent = ValetRegisterActivity.newIntent(app, "x", null).apply { removeExtra(ValetRegisterActivity.KEY_CAR_NUMBER) }
        val activity = Robolectric.buildActivity(ValetRegisterActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
    }
}
