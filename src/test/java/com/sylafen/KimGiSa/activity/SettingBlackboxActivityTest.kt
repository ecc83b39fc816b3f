package com.sylafen.KimGiSa.activity

import android.view.View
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
class SettingBlackboxActivityTest {

    @Test
    fun theRecordSizeRowOpensTheSizeChoice() {
        val activity = Robolectric.buildActivity(SettingBlackboxActivity::class.java).setup().visible().get()

        activity.findViewById<View>(R.id.list_setting_blackbox_header_btn_record_size).performClick()

        assertEquals(SettingBlackboxSizeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
