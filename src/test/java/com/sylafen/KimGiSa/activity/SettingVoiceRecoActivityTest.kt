package com.sylafen.KimGiSa.activity

import android.view.View
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import com.sylafen.KimGiSa.preference.AppPreference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class SettingVoiceRecoActivityTest {

    @Test
    fun onceAgreedTheSetRowTogglesVoiceRecognition() {
        AppPreference.getInstance().setVoiceRecoAgree(true)
        val before = AppPreference.getInstance().voiceRecoMode
        val activity = Robolectric.buildActivity(SettingVoiceRecoActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.setting_voice_reco_mode_btn_set).performClick()

        assertEquals(!before, AppPreference.getInstance().voiceRecoMode)
    }
}
