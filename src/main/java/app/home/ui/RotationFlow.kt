/*
 * A cold flow that, on each collect, collects the camera-state flow and passes every rotation on
 * through RotationMapper.
 */
package app.home.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import map.model.Angle
import map.model.MapCameraState

class RotationFlow(
    private val flow: Flow<MapCameraState>,
) : Flow<Angle> {

    override suspend fun collect(collector: FlowCollector<Angle>) {
        flow.collect(RotationMapper(collector))
    }
}
