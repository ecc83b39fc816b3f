package app.nearby

import androidx.car.app.model.Row
import app.template.PoiCategory2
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
class CategoryScreenTest {

    private lateinit var host: CarHost
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    @After
    fun tearDown() {
        host.service.destroy() // ends the session; idling lets its bus collector finish cancelling
        runPendingDriveEventDeliveries()
        stopKoin()
    }

    @Test
    fun aNearbyCategoryShowsItsTitleAndTheSearchFailureOffline() {
        host = CarHost().connect()
        // As the nearby menu opens a category.
        host.screens.push(CategoryScreen(host.screens.top.carContext, PoiCategory2.PARKING_LOT))
        host.settleUntil { host.topTemplate().shownList?.noItemsMessage?.toString() == app.getString(StringRes.car_exception_message) }

        val template = host.topTemplate()
        assertTrue(template.shownTitle!!, template.shownTitle!!.startsWith(app.getString(StringRes.car_search_around_category_parking_lot)))
        assertEquals(app.getString(StringRes.car_exception_message), template.shownList!!.noItemsMessage.toString())
    }

    @Test
    fun aCategoryAnsweredWithTwoPlacesRedrawsWithTheirRows() {
        LocalApiServiceProvider.answerApiLocally(200, bodyFor = { path ->
            if (path == "/proxy/sandslash/api/v3/place/category") """{"end":true,"poi_list":[
                {"confirm_id":"p1","name":"Noodle House","x":310000,"y":550000,"distance":120,"guide_list":[],"poi_type":"NONE"},
                {"confirm_id":"p2","name":"Rice Table","x":310500,"y":550500,"distance":480,"guide_list":[],"poi_type":"NONE"}]}""" else null
        })
        host = CarHost().connect()
        host.screens.push(CategoryScreen(host.screens.top.carContext, PoiCategory2.RESTAURANT))
        // A load that comes back within the start is drawn by the start's own redraw (the library drops a not yet started screen's).
        val before = host.invalidations - if (host.topTemplate().shownList?.items.isNullOrEmpty()) 0 else 1
        repeat(10) { if (host.invalidations <= before) host.settle() } // the load comes back off the main thread

        // The places' pins are drawn before the screen asks the host to redraw it.
        assertTrue(host.invalidations > before)
        val rows = host.topTemplate().shownList!!.items.map { (it as Row).title.toString() }
        assertEquals(listOf("Noodle House", "Rice Table"), rows)
    }
}
