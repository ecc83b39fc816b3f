package com.sylafen.KimGiSa.activity

import android.app.Activity
import android.view.View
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
class VisitingPointsAddActivityTest {

    private fun place(name: String) = DestinationModel().apply {
        poiName = name
        address = "Seoul"
        x = 315000
        y = 545000
    }

    @Test
    fun confirmReturnsTheStopsItWasGiven() {
        // Started through its newIntent with the current stops and the destination.
        val intent = VisitingPointsAddActivity.newIntent(RuntimeEnvironment.getApplication(), arrayListOf(place("Cafe")), place("Office"))
        val activity = Robolectric.buildActivity(VisitingPointsAddActivity::class.java, intent).setup().get()

        activity.findViewById<View>(R.id.visiting_points_add_btn_confirm).performClick()

        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        val bundle = shadow.resultIntent.getBundleExtra("bundle")!!
        bundle.classLoader = DestinationModel::class.java.classLoader
        val stops = bundle.getParcelableArrayList<DestinationModel>("visitingPoints")!!
        assertEquals(listOf("Cafe"), stops.map { it.poiName })
    }
}
