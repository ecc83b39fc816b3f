package app.nearby

import app.template.RouteMode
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
class PoiSearchScreenTest {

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
    fun theGasStationSearchAroundShowsItsFilterAndTheSearchFailureOffline() {
        host = CarHost().connect()
        // As the settings' nearby-search menu opens it.
        host.screens.push(PoiSearchScreen(host.screens.top.carContext, RouteMode.AROUND))
        host.settleUntil { host.topTemplate().shownList?.noItemsMessage?.toString() == app.getString(StringRes.car_exception_message) }

        val template = host.topTemplate()
        assertTrue(template.shownTitle!!, template.shownTitle!!.startsWith(app.getString(StringRes.car_search_filter_around)))
        assertTrue(template.shownTitle!!, app.getString(StringRes.car_search_around_gas_station_title) in template.shownTitle!!)
        assertEquals(app.getString(StringRes.car_exception_message), template.shownList!!.noItemsMessage.toString())
    }
}
