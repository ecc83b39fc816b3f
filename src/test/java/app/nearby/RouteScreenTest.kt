package app.nearby

import androidx.car.app.navigation.model.RoutePreviewNavigationTemplate
import app.auto.drive.AutoDriveStarter
import app.drive.RouteListController
import app.drive.common.runPendingDriveEventDeliveries
import app.navi.res.StringRes
import app.route2.NPTrip
import app.route2.NppPoi
import app.route2.NppPoiLocation
import app.route2.RouteOption
import app.route8.RoutePlanner
import kotlinx.coroutines.runBlocking
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RouteScreenTest {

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
    fun theFullRouteWaitsForTheRouteWithItsStartAction() {
        host = CarHost().connect()
        // As the guidance screen's full-route action opens it.
        host.screens.push(RouteScreen(host.screens.top.carContext))
        host.settle()

        val route = host.topTemplate() as RoutePreviewNavigationTemplate
        assertTrue(route.shownTitle!!, route.shownTitle!!.startsWith(app.getString(StringRes.car_full_route_title)))
        assertTrue(route.isLoading)
        assertEquals(app.getString(StringRes.car_full_route_selected_start_guide), route.navigateAction!!.title.toString())
    }

    @Test
    fun aRouteUpdateBeforeTheEngineHasRoutesGivesNoRouteInfo() {
        host = CarHost().connect()
        // A drive with its trip, while the engine (its stand-in gives none) has no routes yet.
        val trip = NPTrip(goal = NppPoi(NppPoiLocation(name = "Seoul Station")), knTrip = RoutePlanner())
        runBlocking { GlobalContext.get().get<AutoDriveStarter>().prepareDrive(trip, RouteOption(), null) }

        // As the screen's route-update callback reads it.
        assertNull(GlobalContext.get().get<RouteListController>().getRouteInfo())
    }
}
