/*
 * Converts each emitted camera state's rotation from radians to degrees and forwards the Double to
 * the wrapped collector.
 */
package app.route.result

import kotlinx.coroutines.flow.FlowCollector
import map.model.MapCameraState

internal class RotationDegreesCollector<T>(private val collector: FlowCollector<Double>) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        collector.emit(Math.toDegrees((value as MapCameraState).rotation.value))
    }
}
