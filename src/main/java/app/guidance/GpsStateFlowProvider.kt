/*
 * Turns each location update from the guide controller into a GpsTimerData flag pair that reflects
 * how long GPS matching has stayed invalid. The collector stores the first invalid moment in the
 * drive repository and measures elapsed time from it, and a valid update resets that stored start
 * to 0. Consecutive results that are equal by equals are dropped before onEach writes each change
 * back through updateGPSTimer. So the repository holds both the timing start and the last timer
 * value.
 */
package app.guidance

import app.common3.GuideController
import app.common3.GuideDataUpdater
import app.guide.model.RoadType
import app.navigation6.GpsTimerData
import app.navigation6.GuideLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach

class GpsStateFlowProvider(
    private val guidanceRepository: GuideController,
    private val driveRepository: GuideDataUpdater
) {
    operator fun invoke(): Flow<GpsTimerData> {
        // Equal consecutive values are filtered first, so updateGPSTimer runs only when the result
        // changes.
        return GpsStateFlow(guidanceRepository.locationGuideFlow, this).distinctUntilChanged()
            .onEach { driveRepository.updateGPSTimer(it) }
    }

    private class GpsStateFlow(
        private val flow: SharedFlow<GuideLocation>,
        private val provider: GpsStateFlowProvider
    ) : Flow<GpsTimerData> {

        override suspend fun collect(
            collector: FlowCollector<GpsTimerData>
        ) {
            flow.collect(GpsStateCollector(collector, provider))
        }

        private class GpsStateCollector(
            private val collector: FlowCollector<GpsTimerData>,
            private val provider: GpsStateFlowProvider
        ) : FlowCollector<GuideLocation> {
            override suspend fun emit(value: GuideLocation) {
                val gpsMatch = value.gpsMatched
                // This is false when location is null.
                val isRoadTypeGeneralRoad = value.location?.roadType == RoadType.RoadTypeGeneralRoad

                val timerData = if (!gpsMatch.valid) {
                    val driveInfo = provider.driveRepository.driveInfo
                    val currentTimeMillis = System.currentTimeMillis()
                    // A stored start of 0, or no driveInfo, means no invalid stretch is under way,
                    // so now starts one; later invalid updates keep the first stamp.
                    if ((driveInfo?.startInvalidTime ?: 0L) == 0L) {
                        provider.driveRepository.updateStartInvalidTime(currentTimeMillis)
                    }
                    // driveInfo is re-read after the update; if it is still null the delta is 0.
                    // Example: with start 1000 and now 7000, delta 6000 gives (true, false); at
                    // 22000, delta 21000 gives (true, isRoadTypeGeneralRoad).
                    val deltaInvalidTime = currentTimeMillis - (provider.driveRepository.driveInfo?.startInvalidTime
                        ?: currentTimeMillis)
                    // Escalate once the GPS has stayed invalid for 5 s, then for 20 s.
                    when {
                        // The 20 s branch must come first, because any delta of 20000 or more also
                        // passes the 5000 test.
                        deltaInvalidTime >= 20000L -> {
                            GpsTimerData(true, isRoadTypeGeneralRoad)
                        }
                        deltaInvalidTime >= 5000L -> {
                            GpsTimerData(true, false)
                        }
                        else -> {
                            GpsTimerData(false, false)
                        }
                    }


                } else {
                    // Clearing to 0 makes the next invalid update restart the timer from its own
                    // time.
                    provider.driveRepository.updateStartInvalidTime(0)
                    GpsTimerData(false, false)
                }

                collector.emit(timerData)
            }

        }

    }

}
