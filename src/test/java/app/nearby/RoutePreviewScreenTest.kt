package app.nearby

import android.graphics.Point
import androidx.car.app.navigation.model.RoutePreviewNavigationTemplate
import app.navigation.model2.Destination
import app.drive.common.runPendingDriveEventDeliveries
import app.navi.res.StringRes
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RoutePreviewScreenTest {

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
    fun aPlaceOpensItsPreviewAndStartingWithoutARouteStaysThere() {
        host = CarHost().connect()
        val place = Destination(null, null, "City Hall", "1 Main St", null, Point(310000, 550000), null, "*", emptyList())
        // As a recent or found place opens it.
        host.screens.push(RoutePreviewScreen(host.screens.top.carContext, place))
        host.settle()
        // The user check is answered off the main thread; without the car's position the route then stops loading.
        repeat(100) { if ((host.topTemplate() as RoutePreviewNavigationTemplate).isLoading) host.settle() }

        val preview = host.topTemplate() as RoutePreviewNavigationTemplate
        assertEquals("City Hall", preview.shownTitle)
        assertFalse(preview.isLoading)
        assertEquals(app.getString(StringRes.car_start_guide), preview.navigateAction!!.title.toString())

        preview.navigateAction!!.onClickDelegate!!.sendClick(done)
        host.settle()
        assertTrue(host.screens.top is RoutePreviewScreen)
    }
}
