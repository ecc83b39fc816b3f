package com.sylafen.KimGiSa.activity

import android.view.View
import android.widget.EditText
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import com.sylafen.KimGiSa.data.model.DestinationModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class DestinationEditActivityTest {

    @Test
    fun showsThePlaceToEditAndTheBeehiveButtonOpensTheLookChoice() {
        val place = DestinationModel().apply {
            destinationId = "d1"
            poiName = "Home"
            tel = "0212345678"
            address = "Seocho-gu, Seoul"
            x = 315000
            y = 545000
        }
        // As DestinationInfoActivity's edit button opens it.
        val intent = DestinationEditActivity.newIntent(RuntimeEnvironment.getApplication(), place)
        val activity = Robolectric.buildActivity(DestinationEditActivity::class.java, intent).setup().get()

        assertEquals("Home", activity.findViewById<EditText>(R.id.destination_edit_et_name).text.toString())
        assertEquals("0212345678", activity.findViewById<EditText>(R.id.destination_edit_et_tel).text.toString())

        activity.findViewById<View>(R.id.destination_edit_ib_beehive).performClick()
        assertEquals(DestinationBeehiveEditActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
