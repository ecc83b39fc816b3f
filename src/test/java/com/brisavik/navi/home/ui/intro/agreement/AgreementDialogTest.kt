package com.brisavik.navi.home.ui.intro.agreement

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AgreementDialogTest {
    // The terms come back as an empty list, so the dialog stays up until the user acts.
    @Before
    fun setUp() {
        LocalApiServiceProvider.answerApiLocally(code = 200, body = "[]")
        // The loading overlay's spinner runs forever: frames come only as the test moves the clock.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun backOnACancellableDialogCancelsItAndTellsTheCaller() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var cancels = 0
        AgreementDialog.show(activity, cancellable = true, onCancel = { cancels++ })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

        val sheet = activity.supportFragmentManager.findFragmentByTag("CommonAgreement") as DialogFragment
        sheet.dialog!!.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

        assertEquals(1, cancels)
    }
}
