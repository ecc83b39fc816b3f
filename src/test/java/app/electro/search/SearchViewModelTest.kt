package app.electro.search

import android.os.Looper
import app.charging.ChargeGroup
import app.checkpoint.HomeState
import app.checkpoint.SaveMoneyInfo
import app.checkpoint.SearchState
import app.config.server.GeoPoint
import app.electro.model.SearchFilter
import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel
import map.model.MapCameraState
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {
    // One answer for every call: the EV user-info call accepts it, the list calls of the home sheet don't.
    @Before fun answerLocally() = LocalApiServiceProvider.answerApiLocally(200,
        "{\"group\":\"B\",\"non_member_price\":347,\"charging_price\":292,\"charging_pass\":{\"subscribe\":false,\"title\":\"Pass\",\"message\":\"Join\"}}")

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun thePagesFirstLoadFillsTheHomeSheetFromTheUserInfo() {
        // The EV main page's own view model, as its fragment gets it from Koin.
        val viewModel = GlobalContext.get().get<SearchViewModel>()

        // The page's first resume, as its fragment hands it on; the test user has no car, so only the home sheet's contents load.
        viewModel.handleOnResume(searchResultByUser = null)
        // The sheet (ElectroMainHomeRoute) draws this home state; it stays Empty until the user info comes.
        fun home() = viewModel.bannerManager.state.value as? HomeState.Success
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (home() != null) break
            Thread.sleep(20)
        }

        val home = home()
        assertEquals(viewModel.bannerManager.state.value.toString(), ChargeGroup.B, home?.group)
        assertEquals(SaveMoneyInfo(347L, 292L), home?.saveMoneyInfo)
        // The list calls don't accept the user-info answer: their sections stay empty.
        assertEquals(emptyList<Any>(), home?.mainBookmark?.bookmarks)
        assertEquals("Pass", home?.passBanner?.chargingPass?.title)
    }

    @Test
    fun aStationSearchTheApiRefusesShowsTheApiErrorAndTheAppGoesOn() {
        LocalApiServiceProvider.answerApiLocally(200, "{}", seen = {}, codeFor = { if (it == "/api/v2/electro/meta-stations") 500 else null }, bodyFor = { null })
        val viewModel = GlobalContext.get().get<SearchViewModel>()
        // The page as its first load leaves it: a filter with every option chosen and a map view around the user.
        val all = SearchFilter.FilterGroup("ALL", listOf(SearchFilter.FilterOption("ALL", "All", "All", true)))
        val filter = SearchFilter(all, all, all, SearchFilter.FilterGroup("0", listOf(SearchFilter.FilterOption("0", "Any", "Any", true))), all, emptyMap(), null)
        viewModel.commonUiStateFlow.value = SearchState.Success(searchFilter = filter, uiSearchFilters = emptyList(),
            searchLocation = viewModel.createSearchLocation(GeoPoint(37.5, 127.0)), showFilterDialog = {})
        viewModel.setMapCameraState(MapCameraState(pos = GeoPoint(37.5, 127.0), mapRectPoint = GeoPoint(37.49, 126.99) to GeoPoint(37.51, 127.01)))

        // The current-location button's search; the stations call is refused.
        viewModel.fetchStationsWhenCurrentLocationClick()
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (viewModel.commonUIEvent.value != null) break
            Thread.sleep(20)
        }

        val event = viewModel.commonUIEvent.value?.peekContent()
        assertTrue(event.toString(), event is BaseElectroViewModel.ElectroEvent.ApiErrorEvent)
        assertEquals(emptyList<Any>(), viewModel.commonUiState.value()?.stations)
    }
}
