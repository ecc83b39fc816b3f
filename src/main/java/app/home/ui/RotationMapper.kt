/*
 * Passes the rotation of each camera state to the wrapped angle collector, suspending until that
 * emit returns.
 */
package app.home.ui

import kotlinx.coroutines.flow.FlowCollector
import map.model.Angle
import map.model.MapCameraState

class RotationMapper(
    private val collector: FlowCollector<Angle>,
) : FlowCollector<MapCameraState> {

    override suspend fun emit(value: MapCameraState) {
        collector.emit(value.rotation)
    }
}
