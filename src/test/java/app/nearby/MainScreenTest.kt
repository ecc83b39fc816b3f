package app.nearby

import androidx.car.app.model.Row
import androidx.car.app.navigation.model.PlaceListNavigationTemplate
import app.drive.common.runPendingDriveEventDeliveries
import app.navi.res.CarListIds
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
class MainScreenTest {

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
    fun theHomeMenuListsItsEntriesAndATapOpensTheRecentPlaces() {
        host = CarHost().connect()
        host.passStartUpChecks()
        host.settle()

        // What the host draws: the main screen's own template.
        val template = host.template() as PlaceListNavigationTemplate
        assertEquals(app.getString(StringRes.car_dortalor), template.header!!.title.toString())
        val rows = template.itemList!!.items.map { it as Row }
        assertEquals(app.resources.getStringArray(CarListIds.car_main_menu_list).toList(), rows.map { it.title.toString() })

        rows[1].tap() // recent places
        host.settle()
        assertTrue(host.screens.top is RecentPoiScreen)
    }
}
