/*
 * Wraps an upstream flow of car-icon anchor quadruples and relays only the values whose fourth
 * element, the ui model type, is default. Each collect call subscribes to the upstream again
 * through a new filtering collector, and passing values keep their order and are not altered.
 */
package navi.drive.view

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.drive.model.DriveUIModel
import app.drive.model.isDefault
import app.navi.route.Quadruple

internal class CarIconVisibleFlow(
    private val flow: Flow<Quadruple<Float, Float, Boolean, DriveUIModel.Type2>>
) : Flow<Quadruple<Float, Float, Boolean, DriveUIModel.Type2>> {
    override suspend fun collect(collector: FlowCollector<Quadruple<Float, Float, Boolean, DriveUIModel.Type2>>) {
        flow.collect(
            DefaultStateFilterCollector(
                collector
            )
        )
    }

    private class DefaultStateFilterCollector(
        private val collector: FlowCollector<Quadruple<Float, Float, Boolean, DriveUIModel.Type2>>
    ) : FlowCollector<Quadruple<Float, Float, Boolean, DriveUIModel.Type2>> {
        override suspend fun emit(value: Quadruple<Float, Float, Boolean, DriveUIModel.Type2>) {
            // Only values whose ui model type is the default one are passed on
            if (value.fourth.isDefault()){
                // Emitting suspends until downstream has handled the value, so the upstream waits
                // on it.
                collector.emit(value)
            }
        }
    }
}
