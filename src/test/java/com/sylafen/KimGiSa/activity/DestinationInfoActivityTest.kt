package com.sylafen.KimGiSa.activity

import android.view.View
import android.widget.TextView
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import com.sylafen.KimGiSa.data.model.DestinationModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class DestinationInfoActivityTest {

    @Test
    fun aSearchedPlaceShowsItsNameAndDescription() {
        val place = DestinationModel().apply {
            poiName = "Seoul Station"
            address = "Yongsan-gu, Seoul"
            addInfo = "Train station"
            x = 315000
            y = 545000
        }
        // As a search result row opens it.
        val intent = DestinationInfoActivity.newIntent(DestinationInfoActivity.InfoType.DRIVE, place)
        val activity = Robolectric.buildActivity(DestinationInfoActivity::class.java, intent).setup().get()

        assertEquals("Seoul Station", activity.findViewById<TextView>(R.id.destination_info_tv_destination_name).text.toString())
        val info = activity.findViewById<TextView>(R.id.destination_info_tv_poi_info)
        assertEquals(View.VISIBLE, info.visibility)
        assertEquals("Train station", info.text.toString())
    }
}
