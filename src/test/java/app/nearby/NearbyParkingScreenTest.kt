package app.nearby

import android.graphics.Point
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
class NearbyParkingScreenTest {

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
    fun theParkingSearchShowsItsTitleAndTheSearchFailureOffline() {
        host = CarHost().connect()
        // As the settings' nearby-search menu opens it, at the goal of no route.
        host.screens.push(NearbyParkingScreen(host.screens.top.carContext, Point(0, 0)))
        host.settleUntil { host.topTemplate().shownList?.noItemsMessage?.toString() == app.getString(StringRes.car_exception_message) }

        val template = host.topTemplate()
        assertTrue(template.shownTitle!!, template.shownTitle!!.startsWith(app.getString(StringRes.car_driving_search_parking_title)))
        assertEquals(app.getString(StringRes.car_exception_message), template.shownList!!.noItemsMessage.toString())
    }
}
