package app.route2

import app.guide.model.CarType
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

// The route option a navigate scheme asks for, matched against the options offered for the car.
// The bike and truck lists read the navi settings through Koin, so the application starts.
@RunWith(RobolectricTestRunner::class)
class RouteOption2Test {

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun option(priority: RoutePriority, vararg avoid: RouteAvoidType) = RouteOption2(priority, avoid.toSet())

    @Test
    fun aSchemeValueMapsToItsOfferedOption() {
        assertEquals(option(RoutePriority.RoutePriorityRecommend, RouteAvoidType.RouteAvoidFare),
            RouteOption2.createForScheme(2, CarType.CarType1, false))
        assertEquals(option(RoutePriority.RoutePriorityHighWay, RouteAvoidType.RouteAvoidNone),
            RouteOption2.createForScheme(6, CarType.CarType1, false))
        assertEquals(option(RoutePriority.RoutePriorityRecommend, RouteAvoidType.RouteAvoidNone),
            RouteOption2.createForScheme(99, CarType.CarType1, false))
    }

    @Test
    fun aBikeTakesTheShortestWayAndAlwaysAvoidsMotorways() {
        assertEquals(option(RoutePriority.RoutePriorityDistance, RouteAvoidType.RouteAvoidMotorWay),
            RouteOption2.createForScheme(3, CarType.CarTypeBike, false))
    }

    @Test
    fun theTruckListOffersTheSZoneAvoidAndAnOptionItLacksFallsBackToItsFirst() {
        assertEquals(option(RoutePriority.RoutePriorityRecommend, RouteAvoidType.RouteAvoidSZone),
            RouteOption2.createForScheme(12, CarType.CarType1, true))
        assertEquals(option(RoutePriority.RoutePriorityRecommend, RouteAvoidType.RouteAvoidNone),
            RouteOption2.createForScheme(4, CarType.CarType1, true))
    }
}
