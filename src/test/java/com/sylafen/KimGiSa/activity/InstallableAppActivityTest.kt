package com.sylafen.KimGiSa.activity

import android.app.Activity
import android.view.View
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class InstallableAppActivityTest {

    @Test
    fun theCloseButtonEndsTheScreenWithAnOkResult() {
        // MainActivity starts it for a result with a plain intent.
        val activity = Robolectric.buildActivity(InstallableAppActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.installable_app_iv_close).performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
