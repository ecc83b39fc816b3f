package com.sylafen.KimGiSa.activity

import android.view.View
import android.widget.CheckBox
import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration.KNConfigurationMapMode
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
class MoreMapSettingActivityTest {

    @Test
    fun fromTheDownloadedMapTheCloudRowStoresCloudMode() {
        AppDataManager.getInstance().setMapMode(KNConfigurationMapMode.KNConfigurationMapMode_Map.value)
        // MoreActivity's map row starts it with a plain intent.
        val activity = Robolectric.buildActivity(MoreMapSettingActivity::class.java).setup().get()
        assertTrue(activity.findViewById<CheckBox>(R.id.map_setting_cb_download).isChecked)

        activity.findViewById<View>(R.id.map_setting_btn_cloud).performClick()

        assertEquals(KNConfigurationMapMode.KNConfigurationMapMode_Cloud.value, AppDataManager.getInstance().mapMode)
        assertTrue(activity.findViewById<CheckBox>(R.id.map_setting_cb_cloud).isChecked)
        assertFalse(activity.findViewById<CheckBox>(R.id.map_setting_cb_download).isChecked)
    }
}
