package app.nearby

import android.content.Intent
import android.net.Uri
import androidx.car.app.CarAppService
import androidx.car.app.model.Row
import app.drive.common.runPendingDriveEventDeliveries
import app.navi.res.StringRes
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchResultScreenTest {

    private lateinit var host: CarHost
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        LocalApiServiceProvider.answerApiLocally()
    }

    @After
    fun tearDown() {
        host.service.destroy() // ends the session; idling lets its bus collector finish cancelling
        runPendingDriveEventDeliveries()
        stopKoin()
    }

    @Test
    fun aGeoQueryAtLaunchOpensItsResultsWhichShowTheSearchFailureOffline() {
        host = CarHost().connect(Intent(CarAppService.SERVICE_INTERFACE).setData(Uri.parse("geo:0,0?q=cafe")))
        host.passStartUpChecks() // the main screen takes the launch link when it comes up
        host.settleUntil { host.screens.top is SearchResultScreen && host.topTemplate().shownList?.noItemsMessage?.toString() == app.getString(StringRes.car_exception_message) }

        assertTrue(host.screens.top is SearchResultScreen)
        val template = host.topTemplate()
        assertTrue(template.shownTitle!!, "cafe" in template.shownTitle!!)
        assertTrue(template.shownTitle!!, app.getString(StringRes.car_search_result) in template.shownTitle!!)
        assertEquals(app.getString(StringRes.car_exception_message), template.shownList!!.noItemsMessage.toString())
    }

    @Test
    fun aSearchAnsweredWithTwoPlacesRedrawsWithTheirRows() {
        LocalApiServiceProvider.answerApiLocally(200, bodyFor = { path ->
            if (path == "/proxy/sandslash/api/v3/place/keyword") """{"end":true,"poi_list":[
                {"confirm_id":"p1","name":"Cafe One","x":310000,"y":550000,"distance":120,"guide_list":null,"button_info":null,"pin_type":null},
                {"confirm_id":"p2","name":"Cafe Two","x":310500,"y":550500,"distance":480,"guide_list":null,"button_info":null,"pin_type":null}]}""" else null
        })
        host = CarHost().connect(Intent(CarAppService.SERVICE_INTERFACE).setData(Uri.parse("geo:0,0?q=cafe")))
        host.passStartUpChecks()
        // A load that comes back within the start is drawn by the start's own redraw (the library drops a not yet started screen's).
        val before = host.invalidations - if (host.topTemplate().shownList?.items.isNullOrEmpty()) 0 else 1
        repeat(10) { if (host.invalidations <= before) host.settle() } // the load comes back off the main thread

        // The results' pins are drawn before the screen asks the host to redraw it.
        assertTrue(host.screens.top is SearchResultScreen)
        assertTrue(host.invalidations > before)
        val rows = host.topTemplate().shownList!!.items.map { (it as Row).title.toString() }
        assertEquals(listOf("Cafe One", "Cafe Two"), rows)
    }
}
