package parking.home.ui

import android.os.Looper
import app.config.server.GeoPoint
import app.parking.filter.RecommendResult
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ParkingHomeViewModelTest {
    // The server has no lot around the point.
    @Before fun answerLocally() = LocalApiServiceProvider.answerApiLocally(200, "[]")

    // Each test starts the application, and with it Koin, afresh.
    @After fun tearDown() { stopKoin() }

    @Test
    fun theRecommendedLotsLoadAtTheCurrentTimeInTheZoneDataThatTheAppStartSetUp() {
        // The app's start set up the time zones (the payment SDK's start); with no date chosen, the load asks for now.
        val viewModel = get<ParkingHomeViewModel>(ParkingHomeViewModel::class.java, null) { parametersOf(null, null) }

        viewModel.fetchRecommendList(GeoPoint(37.5665, 126.978))

        for (i in 0 until 200) {
            if (viewModel.uiState.value.recommend != RecommendResult.Loading) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertEquals(RecommendResult.Empty, viewModel.uiState.value.recommend)
    }
}
