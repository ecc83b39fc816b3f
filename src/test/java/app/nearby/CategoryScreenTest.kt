package app.nearby

import app.template.PoiCategory2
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
class CategoryScreenTest {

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
    fun aNearbyCategoryShowsItsTitleAndTheSearchFailureOffline() {
        host = CarHost().connect()
        // As the nearby menu opens a category.
        host.screens.push(CategoryScreen(host.screens.top.carContext, PoiCategory2.PARKING_LOT))
        host.settle()

        val template = host.topTemplate()
        assertTrue(template.shownTitle!!, template.shownTitle!!.startsWith(app.getString(StringRes.car_search_around_category_parking_lot)))
        assertEquals(app.getString(StringRes.car_exception_message), template.shownList!!.noItemsMessage.toString())
    }
}
