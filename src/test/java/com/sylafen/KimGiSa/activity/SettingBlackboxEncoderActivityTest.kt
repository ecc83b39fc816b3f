package com.sylafen.KimGiSa.activity

import android.view.View
import android.widget.CheckBox
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import com.sylafen.KimGiSa.manager.AppDataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class SettingBlackboxEncoderActivityTest {

    @Test
    fun theH264RowStoresThatEncoderAndLeavesOnlyItsBoxChecked() {
        AppDataManager.getInstance().setBlackboxEncorder(0)
        // SettingBlackboxActivity's encoder row starts it with a plain intent.
        val activity = Robolectric.buildActivity(SettingBlackboxEncoderActivity::class.java).setup().get()
        assertTrue(activity.findViewById<CheckBox>(R.id.setting_blackbox_encoder_cb_mp4).isChecked)

        activity.findViewById<View>(R.id.setting_blackbox_encoder_btn_h264).performClick()

        assertEquals(1, AppDataManager.getInstance().blackboxEncorder)
        assertTrue(activity.findViewById<CheckBox>(R.id.setting_blackbox_encoder_cb_h264).isChecked)
        assertFalse(activity.findViewById<CheckBox>(R.id.setting_blackbox_encoder_cb_mp4).isChecked)
    }
}
