package navi.drive.view

import app.geom.FloatPoint
import app.drive.model.DriveUIModel
import androidx.compose.runtime.State
import app.navi.route.Quadruple
import drive.viewmodel.DriveViewModel

internal class MapAnchorUpdater(
    private val centerXByScreen: State<Float>,
    private val centerYByScreen: State<Float>,
    private val driveViewModel: DriveViewModel
) {
    suspend operator fun invoke(anchor: Quadruple<Float, Float, Boolean, DriveUIModel.Type2>) {
        // Only the two positions are used here. For example, an icon X of 540 over a value of 1080
        // gives an anchor X of 0.5.
        val (carIconX, carIconY, _, _) = anchor
        // The anchor is passed on as a ratio of the car icon position to the given screen values
        val mapAnchorX = carIconX / centerXByScreen.value
        val mapAnchorY = carIconY / centerYByScreen.value
        driveViewModel.setMapAnchor(FloatPoint(mapAnchorX, mapAnchorY), true, 500)
    }
}
