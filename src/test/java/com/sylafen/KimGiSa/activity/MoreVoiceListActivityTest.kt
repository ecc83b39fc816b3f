package com.sylafen.KimGiSa.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class MoreVoiceListActivityTest {

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun offlineOnlyTheDefaultVoiceIsListedAndEditModeComesAndGoes() {
        val activity = Robolectric.buildActivity(MoreVoiceListActivity::class.java).setup().get()
        val list = activity.findViewById<View>(R.id.more_voice_list_rv_list_local)
        val default = activity.getString(R.string.label_more_voice_list_default)
        // The voice list request runs off the main thread; its answer comes back to the screen.
        for (i in 0 until 500) {
            list.measure(0, 0); list.layout(0, 0, 320, 480)
            if (default in texts(list)) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(texts(list).toString(), default in texts(list))
        val title = activity.findViewById<TextView>(R.id.toolbar_tv_title)
        assertEquals(activity.getString(R.string.title_more_voice_list), title.text.toString())

        activity.getToolbarRightButton().performClick() // edit
        val delete = activity.findViewById<View>(R.id.more_voice_list_btn_delete)
        assertEquals(activity.getString(R.string.label_more_voice_edit), title.text.toString())
        assertEquals(View.VISIBLE, delete.visibility)
        assertFalse(delete.isEnabled) // nothing marked yet

        // Back leaves edit mode and keeps the screen.
        activity.onBackPressed()
        assertEquals(activity.getString(R.string.title_more_voice_list), title.text.toString())
        assertEquals(View.GONE, delete.visibility)
        assertFalse(activity.isFinishing)
    }
}
