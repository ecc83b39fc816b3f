package app.car.highway

import app.carmap.render.CarMapRenderer
import app.drive.common.runPendingDriveEventDeliveries
import app.guide.model.SignalColor
import app.image.PaletteImage
import app.map.marker3.TrafficLightData
import app.nearby.CarHost
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class TrafficLightOverlayTest {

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
    fun theFirstSignalShowsAtOnce() {
        host = CarHost().connect()
        val overlay = GlobalContext.get().get<CarMapRenderer>().trafficLightDrawer
        overlay.updateTrafficLight(TrafficLightData(leftSignalColor = SignalColor.RED, remainTime = 12, isVisible = true))
        assertTrue(ReflectionHelpers.getField<PaletteImage>(overlay, "trafficItem").visible)
    }
}
