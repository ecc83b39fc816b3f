package app.home.ui

import app.config.server.GeoPoint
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

    @Test
    fun homePinsThatFailedOnceShowOnTheNextMapMove() {
        var serverDown = true
        LocalApiServiceProvider.answerApiLocally(200, "{}", {}, { if (serverDown) 500 else null }) { path ->
            """{"pins":[{"open":true,"title":"Seoul Forest parking","action":"navi://","point":{"lat":37.54,"lng":127.04},
                "icon":{"circle":"c","pin":"p"}}]}""".takeIf { path == "/api/v1/home/pin" }
        }
        val home = GlobalContext.get().get<HomeViewModel>()
        val map = GeoPoint(37.5, 127.1) to GeoPoint(37.6, 127.0)

        // As the home page asks on each map move: the first while the server fails, the next once it answers.
        SyncedPlaces.runOnMain { home.updateHomeVerticalPin(map, GeoPoint(37.55, 127.05)).join() }
        serverDown = false
        SyncedPlaces.runOnMain { home.updateHomeVerticalPin(map, GeoPoint(37.55, 127.05)).join() }

        assertEquals("Seoul Forest parking", home.homeVerticalPin.value?.pin?.single()?.title)
    }
}
