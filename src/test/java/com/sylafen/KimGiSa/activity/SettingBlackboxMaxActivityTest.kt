package com.sylafen.KimGiSa.activity

import android.view.View
import android.widget.CheckBox
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import com.sylafen.KimGiSa.manager.AppDataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class SettingBlackboxMaxActivityTest {

    @Test
    fun choosingTwoGigabytesStoresItAndClearsTheOtherChoices() {
        val activity = Robolectric.buildActivity(SettingBlackboxMaxActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.setting_blackbox_max_btn_2).performClick()

        assertEquals(2, AppDataManager.getInstance().blackboxMaxSize)
        assertFalse(activity.findViewById<CheckBox>(R.id.setting_blackbox_max_cb_500).isChecked)
    }
}
