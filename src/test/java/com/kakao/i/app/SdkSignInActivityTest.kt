package com.kakao.i.app

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import com.kakao.i.R
import com.kakao.i.TelteVio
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SdkSignInActivityTest {

    // Each test starts the application again, and with it Koin.
    @After
    fun tearDown() {
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aFinishedSignInReturnsOkTurnsTheAssistantOnAndOpensTheNextScreen() {
        val next = Intent(app, SdkWUWActivity::class.java)
        val intent = SdkSignInActivity.newIntent(app, SdkSignInActivity.MODE_SUCCESS).putExtra("EXTRA_NEXT_INTENT", next)

        val activity = Robolectric.buildActivity(SdkSignInActivity::class.java, intent).setup().get()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(TelteVio.isEnabled())
        assertEquals(SdkWUWActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun aFailedSignInIsCancelledWithoutAScreen() {
        val intent = SdkSignInActivity.newIntent(app, SdkSignInActivity.MODE_FAIL_UNAUTHORIZED)

        val activity = Robolectric.buildActivity(SdkSignInActivity::class.java, intent).setup().get()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
