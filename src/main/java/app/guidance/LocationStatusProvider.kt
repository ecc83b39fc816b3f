/*
 * Turns each location guidance update into a FacilityInfo wrapped in a Result. invoke wraps the
 * controller's location flow in LocationStatusFlow, and nothing runs until that flow is collected.
 * Collecting it subscribes a LocationStatusCollector to the source. For every GuideLocation, the
 * collector reads the drive repository's current driveInfo at that moment and emits one Result.
 */
package app.guidance

import app.common3.GuideController
import app.common3.GuideDataUpdater
import app.guide.model.FacilityType
import app.navigation.model.FacilityInfo
import app.navigation6.GuideLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LocationStatusProvider(private val guidanceRepository: GuideController, private val driveRepository: GuideDataUpdater) {
    operator fun invoke(): Flow<Result<FacilityInfo>> = LocationStatusFlow(guidanceRepository.locationGuideFlow, this)

    class LocationStatusFlow(
        private val flow: Flow<GuideLocation>,
        private val provider: LocationStatusProvider
    ) : Flow<Result<FacilityInfo>> {
        override suspend fun collect(collector: FlowCollector<Result<FacilityInfo>>) {
            flow.collect(LocationStatusCollector(collector, provider))
        }

        class LocationStatusCollector(
            private val collector: FlowCollector<Result<FacilityInfo>>,
            private val provider: LocationStatusProvider
        ) :
            FlowCollector<GuideLocation> {
            override suspend fun emit(value: GuideLocation) {
                collector.emit(
                    runCatching {
                        // A null location falls back to Road, and a null driveInfo gives 0. Any
                        // exception while building becomes a failure Result instead of ending the
                        // collection.
                        FacilityInfo(
                            value.gpsMatched.valid,
                            value.location?.facilityType ?: FacilityType.Road,
                            provider.driveRepository.driveInfo?.avoid ?: 0
                        )
                    }
                )
            }

        }

    }
}
