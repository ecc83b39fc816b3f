package com.kakao.i.app

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kakao.i.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SdkPrivacyActivityTest {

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
    fun theVoiceDataOptionsAreListedAndDeletingAsksFirst() {
        val activity = Robolectric.buildActivity(SdkPrivacyActivity::class.java, SdkPrivacyActivity.newIntent(app)).setup().get()
        val shown = activity.window.decorView.textViews()
        val texts = shown.map { it.text.toString() }
        assertTrue(texts.contains(app.getString(R.string.teltevio_sdk_privacy_manage_voice_data)))
        assertTrue(texts.contains(app.getString(R.string.teltevio_sdk_privacy_save_voice_data)))
        assertTrue(texts.contains(app.getString(R.string.teltevio_sdk_privacy_enable_manage_voice_data_desc)))

        shown.first { it.id == R.id.button && it.text == app.getString(R.string.teltevio_sdk_action_delete) }.performClick()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(
            app.getString(R.string.teltevio_sdk_privacy_confirm_remove_voice_data),
            dialog.findViewById<TextView>(android.R.id.message).text.toString()
        )
    }
}
