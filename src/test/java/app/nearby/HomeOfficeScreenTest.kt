package app.nearby

import androidx.car.app.model.Row
import app.db2.DestinationDao
import app.destination.Destination2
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
class HomeOfficeScreenTest {

    private lateinit var host: CarHost
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    @After
    fun tearDown() {
        host.service.destroy() // ends the session; idling lets its bus collector finish cancelling
        runPendingDriveEventDeliveries()
        DestinationDao.getInstance().deleteAll() // the places database outlives the test: the favourites list reads it too
        stopKoin()
    }

    @Test
    fun theMainMenusHomeAndWorkEntryOpensTheEmptyHomeAndWorkList() {
        host = CarHost().connect()
        host.mainScreen.startScreen(0) // the main menu's home/work row
        host.settleUntil { host.topTemplate().shownList != null } // the places database is read off the main thread

        assertTrue(host.screens.top is HomeOfficeScreen)
        val template = host.topTemplate()
        assertEquals(app.getString(StringRes.car_my_home_my_work), template.shownTitle)
        assertEquals(app.getString(StringRes.car_my_home_my_work_empty_message), template.shownList!!.noItemsMessage.toString())
    }

    @Test
    fun aSavedHomeIsListedAndOpensItsRoutePreview() {
        host = CarHost().connect()
        // The home as the phone app keeps it in its places database.
        DestinationDao.getInstance().registOrUpdateDestination(Destination2().apply {
            destinationId = "_home"; poiName = "Maple House"; x = 310000; y = 550000
        })
        host.mainScreen.startScreen(0)
        host.settleUntil { host.topTemplate().shownList?.items?.size == 1 }

        // A home is named as the home, before its own name.
        val row = host.topTemplate().shownList!!.items.single() as Row
        assertEquals(app.getString(StringRes.car_my_home), row.title.toString())
        row.tap()
        host.settle()
        assertTrue(host.screens.top is RoutePreviewScreen)
        assertEquals(app.getString(StringRes.car_my_home), host.topTemplate().shownTitle)
    }
}
