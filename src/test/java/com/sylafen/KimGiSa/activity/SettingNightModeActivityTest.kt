package com.sylafen.KimGiSa.activity

import android.view.View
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
class SettingNightModeActivityTest {

    @Test
    fun theSetRowTurnsTheNightScheduleOnAndOff() {
        val before = AppDataManager.getInstance().nightMode
        val activity = Robolectric.buildActivity(SettingNightModeActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.setting_night_mode_btn_set).performClick()

        assertEquals(!before, AppDataManager.getInstance().nightMode)
    }
}
