package com.kakao.i.app

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kakao.i.R
import com.kakao.i.TelteVio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class SdkVoiceToneSettingsActivityTest {

    // Each test starts the application again, and with it Koin.
    @After
    fun tearDown() {
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun View.textViews(): List<TextView> = when (this) {
        is TextView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).textViews() }
        else -> emptyList()
    }

    @Test
    fun theStoredVoicesAndTonesAreListedAndAChoiceIsSaved() {
        TelteVio.getFavor().set(
            "availableVoiceTypes",
            """[{"_message":"","_code":0,"name":"Calm","id":1,"value":"calm"},{"_message":"","_code":0,"name":"Bright","id":2,"value":"bright"}]"""
        )
        TelteVio.getFavor().set("availableToneTypes", """[{"_message":"","_code":0,"name":"Polite","id":5,"value":"polite"}]""")

        val activity = Robolectric.buildActivity(SdkVoiceToneSettingsActivity::class.java, SdkVoiceToneSettingsActivity.newIntent(app)).setup().get()
        val shown = activity.window.decorView.textViews()
        val texts = shown.map { it.text.toString() }
        assertTrue(texts.contains(app.getString(R.string.teltevio_sdk_voice_type_settings)))
        assertTrue(texts.contains(app.getString(R.string.teltevio_sdk_tone_type_settings)))
        assertTrue(texts.containsAll(listOf("Calm", "Bright", "Polite")))

        val bright: View = shown.first { it.text == "Bright" }
        generateSequence(bright) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("bright", TelteVio.getFavor().get("voiceType", ""))
        assertEquals("polite", TelteVio.getFavor().get("toneType", ""))
    }
}
