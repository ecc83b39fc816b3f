package com.sylafen.KimGiSa.activity

import android.view.View
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import com.sylafen.KimGiSa.manager.SoundSettingManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class MoreVoiceActivityTest {

    @Test
    fun theAutoVolumeRowStoresTheChoiceAndTheChooseRowOpensTheVoiceList() {
        val before = SoundSettingManager.getInstance().musicDucking
        val activity = Robolectric.buildActivity(MoreVoiceActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.more_voice_btn_auto_volume).performClick()
        assertEquals(!before, SoundSettingManager.getInstance().musicDucking)

        activity.findViewById<View>(R.id.more_voice_btn_choose).performClick()
        assertEquals(WebViewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
