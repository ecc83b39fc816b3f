package app.nearby

import androidx.car.app.model.Row
import app.navi.res.CarListIds
import app.drive.common.runPendingDriveEventDeliveries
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
class NearbyScreenTest {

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
    fun theMainMenusNearbyEntryListsTheCategoriesAndOpensOne() {
        host = CarHost().connect()
        host.mainScreen.startScreen(3) // the main menu's nearby row
        host.settle()

        assertTrue(host.screens.top is NearbyScreen)
        val rows = host.topTemplate().shownList!!.items.map { it as Row }
        assertEquals(app.resources.getStringArray(CarListIds.car_search_nearby_category).toList(), rows.map { it.title.toString() })

        rows[1].tap() // parking lots
        host.idle()
        assertTrue(host.screens.top is CategoryScreen)
    }
}
