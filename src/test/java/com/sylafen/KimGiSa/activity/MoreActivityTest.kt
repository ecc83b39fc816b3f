package com.sylafen.KimGiSa.activity

import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class MoreActivityTest {

    @Test
    fun theSettingsRowOpensTheSettings() {
        val activity = Robolectric.buildActivity(MoreActivity::class.java).setup().get()

        activity.findViewById<android.view.View>(R.id.more_btn_settings).performClick()

        assertEquals(SettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
