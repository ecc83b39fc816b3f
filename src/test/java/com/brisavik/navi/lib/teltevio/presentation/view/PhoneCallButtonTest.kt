package com.brisavik.navi.lib.teltevio.presentation.view

import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The job is the voice assistant's call countdown, which places the call when it ends.
@RunWith(RobolectricTestRunner::class)
class PhoneCallButtonTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aCountdownStoppedDuringItsScaleInNeverEnds() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val button = PhoneCallButton(activity)
        var ended = 0
        button.onCountDownEnd = { ended++ }

        button.start(3)
        button.stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        assertEquals(0, ended)
    }
}
