package app.nearby

import androidx.car.app.navigation.model.RoutePreviewNavigationTemplate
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
}
