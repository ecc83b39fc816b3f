package app.nearby

import android.content.Intent
import android.net.Uri
import androidx.car.app.CarAppService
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
class SearchResultScreenTest {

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
    fun aGeoQueryAtLaunchOpensItsResultsWhichShowTheSearchFailureOffline() {
        host = CarHost().connect(Intent(CarAppService.SERVICE_INTERFACE).setData(Uri.parse("geo:0,0?q=cafe")))
        host.passStartUpChecks() // the main screen takes the launch link when it comes up
        host.settle()

        assertTrue(host.screens.top is SearchResultScreen)
        val template = host.topTemplate()
        assertTrue(template.shownTitle!!, "cafe" in template.shownTitle!!)
        assertTrue(template.shownTitle!!, app.getString(StringRes.car_search_result) in template.shownTitle!!)
        assertEquals(app.getString(StringRes.car_exception_message), template.shownList!!.noItemsMessage.toString())
    }
}
