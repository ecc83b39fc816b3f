/*
 * Builds a quadruple from the current car icon center X and Y, the fixed-direction flag and the ui
 * model type, all read from the shared panel states on each call.
 */
package navi.drive.view

import app.drive.model.DriveUIModel
import app.navi.route.Quadruple

internal class MapAnchorStateSupplier(
    private val drivePanelStates: DrivePanelStates
) : () -> Quadruple<Float, Float, Boolean, DriveUIModel.Type2> {
    override fun invoke(): Quadruple<Float, Float, Boolean, DriveUIModel.Type2> {
        // A null fixed-direction flag becomes false.
        return Quadruple(
            drivePanelStates.mapAnchorStateHolder.carIconCenterXByScreen.value,
            drivePanelStates.mapAnchorStateHolder.carIconCenterYByScreen.value,
            drivePanelStates.mapAnchorStateHolder.isFixedDirection.value ?: false,
            drivePanelStates.uiModel.value.type
        )
    }
}
