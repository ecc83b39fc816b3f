package com.brisavik.navi.home.ui.place

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import app.destination.Destination2
import app.res2.ColorRes
import app.res2.ViewIds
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

@RunWith(RobolectricTestRunner::class)
class DestinationBeehiveEditActivityTest {

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun pickingAColourHandsItBackToTheDestinationEditor() {
        val app = RuntimeEnvironment.getApplication()
        val place = Destination2().apply { destinationId = "42"; poiName = "Harbour Library" }

        val activity = Robolectric.buildActivity(DestinationBeehiveEditActivity::class.java, DestinationBeehiveEditActivity.newIntent(app, place)).setup().get()
        activity.findViewById<android.view.View>(ViewIds.destination_beehive_edit_btn_color3).performClick()

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(DestinationBeehiveEditActivity.RESULT_TYPE_COLOR, result.resultIntent.getIntExtra("type", -1))
        assertEquals(ContextCompat.getColor(app, ColorRes.beehive_default_color_yellow), result.resultIntent.getIntExtra("color", 0))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPictureFromTheGalleryIsHandedBackAsTheImage() {
        val app = RuntimeEnvironment.getApplication()
        val place = Destination2().apply { destinationId = "42"; poiName = "Harbour Library" }
        val activity = Robolectric.buildActivity(DestinationBeehiveEditActivity::class.java, DestinationBeehiveEditActivity.newIntent(app, place)).setup().get()

        activity.findViewById<android.view.View>(ViewIds.destination_beehive_edit_btn_picture).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val picture = Uri.parse("content://media/external/images/media/7")
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picture))

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(DestinationBeehiveEditActivity.RESULT_TYPE_IMAGE, result.resultIntent.getIntExtra("type", -1))
        assertEquals(picture, result.resultIntent.getParcelableExtra<Uri>("imageUri"))
        assertTrue(activity.isFinishing)
    }
}
