package com.sylafen.KimGiSa.activity

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class DestinationBeehiveEditActivityTest {

    @Test
    fun aColourButtonReturnsThatColour() {
        // DestinationEditActivity starts it for a result with a plain intent.
        val activity = Robolectric.buildActivity(DestinationBeehiveEditActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.destination_beehive_edit_btn_color3).performClick()

        assertTrue(activity.isFinishing)
        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        assertEquals(DestinationBeehiveEditActivity.RESULT_TYPE_COLOR, shadow.resultIntent.getIntExtra("type", -1))
        assertEquals(ContextCompat.getColor(activity, R.color.bg_red1), shadow.resultIntent.getIntExtra("color", 0))
    }
}
