package com.sylafen.KimGiSa.wearable

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.widget.ImageView
import android.widget.TextView
import com.sylafen.KimGiSa.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WearNaviActivityTest {

    @Test
    fun showsTheGuideDataTheWatchIsSentAndClosesOnTheCloseMessage() {
        val activity = Robolectric.buildActivity(WearNaviActivity::class.java).setup().get()
        val broadcasts = LocalBroadcastManager.getInstance(activity)

        broadcasts.sendBroadcast(
            Intent(ListenerService.GUIDE_DATA_FILTER)
                .putExtra(ListenerService.GUIDE_STATE_KEY, 1)
                .putExtra(ListenerService.GUIDE_INFO_KEY, WearGuideInfo(0, 0, 1250, "Seocho IC"))
        )
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Seocho IC", activity.findViewById<TextView>(R.id.node_name_textview).text.toString())
        assertEquals("1.2km앞", activity.findViewById<TextView>(R.id.rg_dist_textView).text.toString())

        broadcasts.sendBroadcast(Intent(ListenerService.CLOSE_MESSAGE_FILTER))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theTurnArrowIsTheDrawableItsIndexNames() {
        val activity = Robolectric.buildActivity(WearNaviActivity::class.java).setup().get()

        LocalBroadcastManager.getInstance(activity).sendBroadcast(
            Intent(ListenerService.GUIDE_DATA_FILTER)
                .putExtra(ListenerService.GUIDE_STATE_KEY, 1)
                .putExtra(ListenerService.GUIDE_INFO_KEY, WearGuideInfo(WearGuideInfo.RGTYPE_LEFT_TURN, 1, 300, "Gangnam"))
        )
        shadowOf(Looper.getMainLooper()).idle()

        // Guide image 1 (a left turn) is drawn with arrow_2_s.
        val arrow = activity.findViewById<ImageView>(R.id.rg_imageview).drawable
        assertEquals(R.drawable.arrow_2_s, shadowOf(arrow).createdFromResId)
    }
}
