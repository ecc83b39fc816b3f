package app.home.ui

import app.data.api.DestinationRepository
import app.destination2.SyncedPlaces
import app.home2.HomeType
import app.place.PlaceInfo
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

// The home page's view model, as Koin gives it to the main screen.
@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {

    // Each test starts the application, and with it Koin, afresh; the local database outlives it.
    @After
    fun tearDown() {
        SyncedPlaces.clear()
        stopKoin()
    }

    @Test
    fun aPlacePickedAsHomeIsSavedAsTheHome() {
        LocalApiServiceProvider.answerApiLocally(200, "{}")
        val home = GlobalContext.get().get<HomeViewModel>()
        val events = mutableListOf<HomeViewModel.HomeUiEvent>()
        home.uiEvent.observeForever { events += it }

        // As the home page does with the place that the search hands back for the home slot.
        SyncedPlaces.runOnMain {
            home.registerHomeOrWork(PlaceInfo("Seoul Forest", 315000, 551000), HomeType.HOME, HomeViewModel.RegisterType.SEARCH).join()
        }

        assertEquals(listOf(HomeViewModel.HomeUiEvent.ShowRegisterHomeWorkResult(registerSuccess = true, isHome = true)),
            events.filterIsInstance<HomeViewModel.HomeUiEvent.ShowRegisterHomeWorkResult>())
        val saved = GlobalContext.get().get<DestinationRepository>().getDestinationById("_home")
        assertEquals("Seoul Forest", saved?.poiName)
    }
}
