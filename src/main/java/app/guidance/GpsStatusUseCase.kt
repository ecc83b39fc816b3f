/*
 * Turns engine location updates into a stream of speed readings, and also offers a one-shot read.
 * flow() pairs each location update with the latest GPS timer state. GpsStatusFlow then turns
 * every pair into a Result<NavSpeed> for the downstream collector. get() reads the engine's
 * current snapshot instead of collecting anything.
 */
package app.guidance

import app.common3.GuideController
import app.common3.NaviEngine
import app.navigation.model.NavSpeed
import app.navigation6.GpsTimerData
import app.navigation6.GuideLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class GpsStatusUseCase(
    private val sdkRepository: NaviEngine,
    private val guidanceRepository: GuideController,
    private val gpsTimerUseCase: GpsStateFlowProvider
) {

    /**
     * combine emits only after both flows have produced a value, then again whenever either one
     * changes.
     */
    suspend fun flow(): Flow<Result<NavSpeed>> =
        guidanceRepository.locationGuideFlow.combine(gpsTimerUseCase()) { t1, t2 -> t1 to t2 }.run {
            GpsStatusFlow(this)
        }

    fun get(): NavSpeed? = run {

        // Returns null when the engine has no location yet; validity here comes from
        // gpsMatched.valid, not from the timer.
        val locationGuide = sdkRepository.locationGuide ?: return null

        NavSpeed(locationGuide.gpsMatched.speed, locationGuide.gpsMatched.valid)

    }



    private inner class GpsStatusFlow(private val flow: Flow<Pair<GuideLocation, GpsTimerData>>): Flow<Result<NavSpeed>> {
        override suspend fun collect(
            collector: FlowCollector<Result<NavSpeed>>
        ) {
            flow.collect(GpsStatusCollector(collector))
        }

        private inner class GpsStatusCollector(private val collector: FlowCollector<Result<NavSpeed>>): FlowCollector<Pair<GuideLocation, GpsTimerData>> {
            override suspend fun emit(value: Pair<GuideLocation, GpsTimerData>) {
                val (t1,t2) = value
                collector.emit(
                    runCatching {
                        // A missing gpsMatched is caught by runCatching and emitted as a failure
                        // instead of ending the flow; validity is true only when invalidWith5 is
                        // false.
                        NavSpeed(
                            t1.gpsMatched?.speed ?: throw IllegalArgumentException("LocationGuide's gpsMatched is null"),
                            t2.invalidWith5.not()
                        )
                    }
                )
            }
        }
    }

}
