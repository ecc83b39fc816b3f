package app.route.result

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import map.model.MapCameraState

/**
 * Emits one value per camera state: its rotation converted from radians to degrees.
 */
class RotationDegreesFlow(private val source: Flow<MapCameraState>) : Flow<Double> {
    override suspend fun collect(collector: FlowCollector<Double>) {
        source.collect(RotationDegreesCollector(collector))
    }
}
