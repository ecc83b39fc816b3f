package com.brisavik.common.auto.receiver

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import app.drive.common.DriveEventBus
import app.drive.common.DriveEventBus.DriveEvent
import app.drive.common.runPendingDriveEventDeliveries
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GoogleAssistantStateReceiverTest {

    @After
    fun tearDown() {
        runPendingDriveEventDeliveries()
        stopKoin()
    }

    // Other listeners may post the earlier state again, so this waits for the expected one.
    private fun seesAfterBroadcast(event: DriveEvent, extras: Intent.() -> Unit): Boolean {
        val app = RuntimeEnvironment.getApplication()
        val next = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            DriveEventBus.flow().first { it == event }
        }
        // The manifest's receiver, addressed as the assistant addresses it.
        app.sendBroadcast(Intent().setComponent(ComponentName(app, GoogleAssistantStateReceiver::class.java)).apply(extras))
        val deadline = System.currentTimeMillis() + 5_000
        while (!next.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return next.isCompleted
    }

    @Test
    fun theAssistantStateGoesOutToTheDriveScreens() {
        assertTrue(seesAfterBroadcast(DriveEvent.GOOGLE_ASSISTANT_ACTIVE) { putExtra(GoogleAssistantStateReceiver.ASSISTANT_ACTIVE, true) })
        // Without the extra the assistant counts as inactive.
        assertTrue(seesAfterBroadcast(DriveEvent.GOOGLE_ASSISTANT_INACTIVE) { })
    }
}
