/*
 * A flow of rotation degrees. Collecting it collects the camera state flow and maps each state
 * through RotationDegreesCollector.
 */
package app.route.result

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import map.model.MapCameraState

internal class RotationDegreesFlow(private val flow: Flow<MapCameraState>) : Flow<Double> {
    override suspend fun collect(collector: FlowCollector<Double>) {
        flow.collect(RotationDegreesCollector(collector))
    }
}
