package app.carmap.render

import android.graphics.SurfaceTexture
import android.view.Surface
import androidx.car.app.SurfaceContainer
import androidx.car.app.serialization.Bundleable
import app.auto.drive.AutoDriveStarter
import app.drive.common.runPendingDriveEventDeliveries
import app.map.marker3.DriveCarIconData
import app.navi.res.AaDrawableIds
import app.nearby.CarHost
import app.nearby.NaviScreen
import app.nearby.passStartUpChecks
import app.nearby.screens
import app.nearby.settle
import app.route2.NPTrip
import app.route2.NppPoi
import app.route2.NppPoiLocation
import app.route2.RouteOption
import app.route8.RoutePlanner
import kotlinx.coroutines.runBlocking
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class CarMapRendererTest {

    private lateinit var host: CarHost

    @Before
    fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    @After
    fun tearDown() {
        host.service.destroy() // ends the session; idling lets its bus collector finish cancelling
        runPendingDriveEventDeliveries()
        stopKoin()
    }

    @Test
    fun aDriveToAnAirportShowsTheAirportCarIconAndADriveElsewhereTheCar() {
        host = CarHost().connect()
        host.passStartUpChecks()
        // The host hands the app its map surface.
        host.call { host.surfaceCallback!!.onSurfaceAvailable(Bundleable.create(SurfaceContainer(Surface(SurfaceTexture(false)), 800, 480, 160)), it) }
        val renderer = GlobalContext.get().get<CarMapRenderer>()
        val starter = GlobalContext.get().get<AutoDriveStarter>()

        for ((name, icon) in listOf("인천국제공항 제1여객터미널" to AaDrawableIds.aa_navi_car_on_airport, "Seoul Station" to AaDrawableIds.aa_navi_car_on)) {
            // As the route preview's start does with the engine's trip (the engine's stand-in gives none).
            val trip = NPTrip(goal = NppPoi(NppPoiLocation(name = name)), knTrip = RoutePlanner())
            runBlocking { starter.prepareDrive(trip, RouteOption(), null) }
            assertTrue(starter.start(host.screens.top.carContext))
            host.settle()

            assertTrue(host.screens.top is NaviScreen)
            // The vehicle icon the renderer hands the map (the map engine itself is not started without the SDK's app key).
            assertEquals(name, icon, ReflectionHelpers.getField<DriveCarIconData>(renderer, "userLocationData").gpsOnImgId)
        }
    }
}
