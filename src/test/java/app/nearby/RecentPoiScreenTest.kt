package app.nearby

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
class RecentPoiScreenTest {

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
    fun theMainMenusRecentEntryShowsTheLoadFailureOffline() {
        host = CarHost().connect()
        host.mainScreen.startScreen(1) // the main menu's recent row
        host.settleUntil { host.topTemplate().shownList?.noItemsMessage?.toString() == app.getString(StringRes.car_exception_message) }

        assertTrue(host.screens.top is RecentPoiScreen)
        val template = host.topTemplate()
        assertEquals(app.getString(StringRes.car_recent_destination), template.shownTitle)
        assertEquals(app.getString(StringRes.car_exception_message), template.shownList!!.noItemsMessage.toString())
    }

    @Test
    fun twoRecentDestinationsAnsweredLocallyRedrawAsTwoRows() {
        LocalApiServiceProvider.answerApiLocally(200, bodyFor = { path ->
            if (path == "/api/v1/recently") """{"list":[
                {"id":"r1","score":null,"name":"Harbor Market","x":310000,"y":550000,"beehive_id":"b1"},
                {"id":"r2","score":null,"name":"Pine School","x":310500,"y":550500,"beehive_id":"b2"}]}""" else null
        })
        host = CarHost().connect()
        host.mainScreen.startScreen(1)
        // A load that comes back within the start is drawn by the start's own redraw (the library drops a not yet started screen's).
        val before = host.invalidations - if (host.topTemplate().shownList?.items.isNullOrEmpty()) 0 else 1
        repeat(10) { if (host.invalidations <= before) host.settle() } // the load comes back off the main thread

        // The rows' pins are drawn before the screen asks the host to redraw it.
        assertTrue(host.screens.top is RecentPoiScreen)
        assertTrue(host.invalidations > before)
        val rows = host.topTemplate().shownList!!.items.map { (it as Row).title.toString() }
        assertEquals(listOf("Harbor Market", "Pine School"), rows)
    }
}
