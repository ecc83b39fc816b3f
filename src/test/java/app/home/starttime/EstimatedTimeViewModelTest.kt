package app.home.starttime

import android.app.Application
import android.os.Looper
import app.data.PredictionModel
import app.data.PredictionRequest
import app.data.api.RouteRepository
import app.place.RoutePoiPlaceInfo
import app.route2.NppPoi
import app.route2.RouteOption
import com.jakewharton.threetenabp.AndroidThreeTen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.threeten.bp.ZonedDateTime
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EstimatedTimeViewModelTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun finishedIsSignalledWithTheEstimatesAlreadyInPlace() {
        // As the app's start does, so the time zone rules come from the same place.
        AndroidThreeTen.init(RuntimeEnvironment.getApplication())
        val times = listOf(30, 31, 32, 33, 34)
        startKoin {
            modules(module {
                single<RouteRepository> {
                    object : RouteRepository {
                        override suspend fun getEta(startX: Int, startY: Int, endId: String?, endName: String, endX: Int, endY: Int, endRpFlag: String?): Int? = null
                        override suspend fun getRoutePoiPlaceInfos(drkey: String): List<RoutePoiPlaceInfo> = emptyList()
                        override suspend fun getPrediction(requestModel: PredictionRequest) =
                            PredictionModel(times.map { PredictionModel.Prediction(resultCode = 0, time = it) })
                    }
                }
            })
        }
        val vm = EstimatedTimeViewModel()
        val seenAtFinished = mutableListOf<Long>()
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        scope.launch {
            vm.state.collect {
                if (it == EstimatedTimeViewModel.UiState.Status2.Finished) seenAtFinished += vm.uiState.value.estimateMinute
            }
        }

        vm.requestEstimatedTime(NppPoi(), NppPoi(), null, RouteOption(), ZonedDateTime.now())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        scope.cancel()

        assertEquals(listOf(30L), seenAtFinished)
    }
}
