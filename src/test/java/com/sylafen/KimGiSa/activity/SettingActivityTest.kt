package com.sylafen.KimGiSa.activity

import android.widget.CheckBox
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import com.sylafen.KimGiSa.manager.AppDataManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class SettingActivityTest {

    @Test
    fun tappingTheHighwayRowStoresTheNewChoice() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val before = AppDataManager.getInstance().highwayMode

        activity.findViewById<android.view.View>(R.id.setting_btn_highway_mode).performClick()

        assertEquals(!before, AppDataManager.getInstance().highwayMode)
        assertEquals(!before, activity.findViewById<CheckBox>(R.id.setting_cb_highway_mode).isChecked)
    }
}
