/*
 * Relays upstream anchor quadruples unchanged, but only while the shared panel states hold a
 * nonzero car icon X and Y position. The check reads those state values at each emission rather
 * than the emitted quadruple, so a value is dropped, not delayed, if either coordinate is still
 * exactly 0f when it arrives.
 */
package navi.drive.view

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.drive.model.DriveUIModel
import app.navi.route.Quadruple

internal class MapAnchorFlow(
    private val flow: Flow<Quadruple<Float, Float, Boolean, DriveUIModel.Type2>>,
    private val drivePanelStates: DrivePanelStates
) : Flow<Quadruple<Float, Float, Boolean, DriveUIModel.Type2>> {
    override suspend fun collect(collector: FlowCollector<Quadruple<Float, Float, Boolean, DriveUIModel.Type2>>) {
        flow.collect(
            CarIconFilterCollector(
                collector,
                drivePanelStates
            )
        )
    }

    private class CarIconFilterCollector(
        private val collector: FlowCollector<Quadruple<Float, Float, Boolean, DriveUIModel.Type2>>,
        private val drivePanelStates: DrivePanelStates
    ) : FlowCollector<Quadruple<Float, Float, Boolean, DriveUIModel.Type2>> {
        override suspend fun emit(value: Quadruple<Float, Float, Boolean, DriveUIModel.Type2>) {
            // 计算出来为0，没必要触发
            if (drivePanelStates.mapAnchorStateHolder.carIconXByScreen.value == 0f
                || drivePanelStates.mapAnchorStateHolder.carIconYByScreen.value == 0f) {
                // Returning skips only this value, and later values are checked again.
                return
            }
            collector.emit(value)
        }
    }
}
