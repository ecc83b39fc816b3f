package com.kakao.t.platformcore.pin.management

import android.app.Activity
import android.os.Looper
import app.identity2.PinResult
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
import java.net.UnknownHostException
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PinManagementActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun offlineThePinSettingsCloseWithTheLoadFailure() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(PinManagementActivity::class.java, PinManagementActivity.getIntent(app)).setup().get()
        // The PIN status request runs off the main thread; its failure comes back to the screen.
        for (i in 0 until 500) {
            if (activity.isFinishing) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent.getParcelableExtra<PinResult>("data")
        // The SDK names the call that failed; the cause stays.
        assertTrue(result.toString(), (result as PinResult.Failure).throwable.cause is UnknownHostException)
    }
}
