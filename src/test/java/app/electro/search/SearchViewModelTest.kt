package app.electro.search

import android.os.Looper
import app.charging.ChargeGroup
import app.checkpoint.HomeState
import app.checkpoint.SaveMoneyInfo
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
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
}
