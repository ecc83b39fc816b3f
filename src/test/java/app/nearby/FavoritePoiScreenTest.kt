package app.nearby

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
    fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    @After
    fun tearDown() {
        host.service.destroy() // ends the session; idling lets its bus collector finish cancelling
        runPendingDriveEventDeliveries()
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
}
