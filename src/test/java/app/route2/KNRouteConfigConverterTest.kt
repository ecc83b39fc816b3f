package app.route2

import app.guide.model.CarFuelType
import app.guide.model.CarType
import org.junit.Assert.assertEquals
import org.junit.Test

// The car the route is searched for goes to the engine as its car options: type, fuel, Hi-Pass
// and the truck's size and weight.
class KNRouteConfigConverterTest {

    @Test
    fun everyCarTypeAndFuelReachesTheEngineAndComesBack() {
        for (type in CarType.values()) for (fuel in CarFuelType.values()) {
            val config = RouteConfiguration(type, fuel, true, 250, 380, 1200, 25000)
            val options = config.toKNRouteConfiguration()
            assertEquals(type.value, options.carType.value)
            assertEquals(fuel.value, options.fuel.value)
            assertEquals(config, options.toNPRouteConfiguration())
        }
    }
}
