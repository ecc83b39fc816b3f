package com.brisavik.navi.home.ui.place

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.brisavik.navi.home.ui.place.search.SimpleSearchActivity
import app.destination.Destination2
import app.res2.StringIds
import app.res2.ViewIds
import app.resources4.ViewIds2
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DestinationEditActivityTest {

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theEditorShowsTheSavedPlacesNameAndAddress() {
        val app = RuntimeEnvironment.getApplication()
        val place = Destination2().apply {
            destinationId = "42"
            poiName = "Harbour Library"
            address = "12 Quay Road"
        }

        val activity = Robolectric.buildActivity(DestinationEditActivity::class.java, DestinationEditActivity.newIntent(app, place)).setup().get()

        assertEquals(app.getString(StringIds.title_destionation_edit), activity.findViewById<TextView>(ViewIds2.toolbar_tv_title).text.toString())
        assertEquals("Harbour Library", activity.findViewById<TextView>(ViewIds.destination_display_et_name).text.toString())
        assertEquals("12 Quay Road", activity.findViewById<TextView>(ViewIds.destination_edit_tv_address).text.toString())
        assertEquals(app.getString(StringIds.label_dest_edit_name), activity.findViewById<TextView>(ViewIds.destination_edit_label_name).text.toString())
    }

    @Test
    fun movingHomeToAPlacePickedInSearchShowsThatPlacesNameAndRoadAddress() {
        val app = RuntimeEnvironment.getApplication()
        val home = Destination2().apply { destinationId = "_home"; poiName = "Home"; address = "1 Old Street" }
        val activity = Robolectric.buildActivity(DestinationEditActivity::class.java, DestinationEditActivity.newIntent(app, home)).setup().get()

        activity.findViewById<View>(ViewIds.destination_edit_btn_change_destination).performClick()
        val search = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SimpleSearchActivity::class.java.name, search.intent.component?.className)
        val picked = Destination2().apply {
            destinationId = "poi-9"; poiName = "Lighthouse Flats"; address = "3 Lot Lane"; roadAddress = "8 Harbour Road"
        }
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, Intent().putExtra("KEY_RESULT_DESTINATION", picked))

        assertEquals("Lighthouse Flats", activity.findViewById<TextView>(ViewIds.destination_display_et_name).text.toString())
        assertEquals("8 Harbour Road", activity.findViewById<TextView>(ViewIds.destination_edit_tv_address).text.toString())
    }
}
