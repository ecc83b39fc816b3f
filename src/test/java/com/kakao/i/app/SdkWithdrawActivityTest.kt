package com.kakao.i.app

import android.widget.Button
import android.widget.CheckBox
import com.kakao.i.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SdkWithdrawActivityTest {

    // Each test starts the application again, and with it Koin.
    @After
    fun tearDown() {
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theWithdrawButtonFollowsTheAgreementBox() {
        val activity = Robolectric.buildActivity(SdkWithdrawActivity::class.java, SdkWithdrawActivity.newIntent(app)).setup().get()
        val button = activity.findViewById<Button>(R.id.button_withdraw)
        val agree = activity.findViewById<CheckBox>(R.id.checkbox)
        assertEquals(app.getString(R.string.teltevio_sdk_withdraw), button.text.toString())
        // Off until the consent box is ticked.
        assertFalse(button.isEnabled)

        agree.performClick()
        assertTrue(button.isEnabled)
        agree.performClick()
        assertFalse(button.isEnabled)
        assertFalse(button.isClickable)
    }
}
