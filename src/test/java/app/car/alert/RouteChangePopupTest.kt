package app.car.alert

import app.drive.common.runPendingDriveEventDeliveries
import app.geom.DoublePoint
import app.guide.model.RouteChangeReason
import app.guide.model.RoutePriority
import app.location4.Location2
import app.navigation6.NPLocation
import app.nearby.CarHost
import app.nearby.done
import app.nearby.screens
import app.route2.NpRoute
import app.route2.RouteChange2
import app.route9.Route
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RouteChangePopupTest {

    private lateinit var host: CarHost

    @Before
    fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    @After
    fun tearDown() {
        host.service.destroy()
        runPendingDriveEventDeliveries()
        stopKoin()
    }

    @Test
    fun theConfirmButtonAndTheDismissRunTheCallersCallbacks() {
        host = CarHost().connect()
        val route = NpRoute(RoutePriority.RoutePriorityRecommend, 0, emptySet(), "", 0, 0, 0, false, false, false, "", 0, null, Route(app.car3.RoutePriority.KNRoutePriority_Distance, 0, "", null, null, null))
        val location = NPLocation(linkIdx = 0, polyIdx = 0, distFromS = 0, knLocation = Location2(DoublePoint(0.0, 0.0), null, 0, 0, 0))
        val calls = mutableListOf<String>()
        RouteChangePopup(host.screens.top.carContext)
            .setRouteChange(RouteChange2.MoreShortRoute(-1200, route, location, route, location, RouteChangeReason.GuideRouteChangeReasonDynamicChanged))
            .setOnPositiveButtonClick { calls += "confirm" }
            .setOnAlertDismiss { calls += "dismiss" }
            .show()
        host.idle()

        val alert = host.alerts.single()
        alert.actions[0].onClickDelegate!!.sendClick(done)
        alert.callbackDelegate!!.sendDismiss(done)
        host.idle()
        assertEquals(listOf("confirm", "dismiss"), calls)
    }
}
