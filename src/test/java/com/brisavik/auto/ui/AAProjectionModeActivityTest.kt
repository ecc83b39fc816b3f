package com.brisavik.auto.ui

import android.os.Looper
import android.view.View
import app.drive.common.DriveEventBus
import app.drive.common.DriveEventBus.DriveEvent
import app.drive.common.runPendingDriveEventDeliveries
import auto.R
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AAProjectionModeActivityTest {

    @After
    fun tearDown() {
        runPendingDriveEventDeliveries()
        stopKoin()
    }

    @Test
    fun theExitButtonAsksTheCarAppToFinishAndTheScreenClosesWithoutACar() {
        val activity = Robolectric.buildActivity(
            AAProjectionModeActivity::class.java,
            AAProjectionModeActivity.newIntent(RuntimeEnvironment.getApplication())
        ).setup().get()

        val finish = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            DriveEventBus.flow().first { it == DriveEvent.AUTO_FINISH }
        }
        activity.findViewById<View>(R.id.aa_projection_mode_btn_exit)!!.performClick()
        val deadline = System.currentTimeMillis() + 5_000
        while (!finish.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(finish.isCompleted)

        // No car is connected, so the phone-side screen closes itself on resume.
        assertTrue(activity.isFinishing)
    }
}
