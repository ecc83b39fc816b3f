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
class FavoritePoiScreenTest {

    private lateinit var host: CarHost
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        LocalApiServiceProvider.answerApiLocally()
    }

    @After
    fun tearDown() {
        host.service.destroy() // ends the session; idling lets its bus collector finish cancelling
        runPendingDriveEventDeliveries()
        DestinationDao.getInstance().deleteAll() // the places database outlives the test
        stopKoin()
    }

    @Test
    fun theMainMenusFavouritesEntryOpensTheEmptyFavouritesList() {
        host = CarHost().connect()
        host.mainScreen.startScreen(2) // the main menu's favourites row
        host.settle()

        assertTrue(host.screens.top is FavoritePoiScreen)
        val template = host.topTemplate()
        assertEquals(app.getString(StringRes.car_favorite_poi), template.shownTitle)
        assertEquals(app.getString(StringRes.car_favorite_poi_list_empty), template.shownList!!.noItemsMessage.toString())
    }

    @Test
    fun twoSavedPlacesRedrawAsTwoRows() {
        host = CarHost().connect()
        // The places as the phone app keeps them in its places database.
        listOf("d1" to "Harbor Market", "d2" to "Pine School").forEachIndexed { i, (id, name) ->
            DestinationDao.getInstance().registOrUpdateDestination(Destination2().apply {
                destinationId = id; poiName = name; x = 310000 + i * 500; y = 550000
            })
        }
        host.mainScreen.startScreen(2)
        // A load that comes back within the start is drawn by the start's own redraw (the library drops a not yet started screen's).
        val before = host.invalidations - if (host.topTemplate().shownList?.items.isNullOrEmpty()) 0 else 1
        repeat(10) { if (host.invalidations <= before) host.settle() } // the load comes back off the main thread

        // The rows' pins are drawn before the screen asks the host to redraw it.
        assertTrue(host.screens.top is FavoritePoiScreen)
        assertTrue(host.invalidations > before)
        val rows = host.topTemplate().shownList!!.items.map { (it as Row).title.toString() }
        assertEquals(listOf("Harbor Market", "Pine School").sorted(), rows.sorted())
    }
}
