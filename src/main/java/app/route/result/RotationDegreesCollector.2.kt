package app.route.result

import kotlinx.coroutines.flow.FlowCollector
import map.model.MapCameraState

class RotationDegreesCollector(private val collector: FlowCollector<Double>) : FlowCollector<MapCameraState> {
    override suspend fun emit(value: MapCameraState) {
        // Rotation is taken as radians, so π becomes 180.0 degrees.
        collector.emit(Math.toDegrees(value.rotation))
    }
}
