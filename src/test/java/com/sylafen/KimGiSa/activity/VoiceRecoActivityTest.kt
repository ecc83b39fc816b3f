package com.sylafen.KimGiSa.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import com.sylafen.KimGiSa.manager.VoiceRecognitionManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class VoiceRecoActivityTest {

    @Test
    fun onThePlaceInfoScreenItAsksForAFunction() {
        // As VoiceRecognitionManager opens it for a wake-up session on the place info screen.
        val intent = Intent(RuntimeEnvironment.getApplication(), VoiceRecoActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("Type", VoiceRecognitionManager.DESTINFO)
        val activity = Robolectric.buildActivity(VoiceRecoActivity::class.java, intent).setup().get()

        assertEquals(activity.getString(R.string.voice_say_funtion), activity.findViewById<TextView>(R.id.voice_reco_info_txt).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.voice_reco_info_ex).visibility)
    }
}
