/*
 * Switches the drive UI to indoor parking and reports a page view. When the parking has a
 * coordinate string, it first centers the camera there and installs an IndoorParkingUpdater as the
 * items callback.
 */
package drive.viewmodel

import app.car3.SimulNavigator
import app.cruise.IndoorParkingPage
import app.drive.model.DriveUIModel
import app.geo.NPCoordKatec
import app.indoor2.IndoorParking

class ParkingCoordCameraAction(
    private val parking: IndoorParking?,
    private val viewModel: DriveViewModel
) : suspend () -> Unit {
    override suspend fun invoke() {
        // parkCoord is split on commas into doubles, and the two values go to the converter in
        // reverse order. For example, "1.5,2.5" gives it[0]=1.5 and it[1]=2.5, so the call is
        // convertWGS84ToKATEC(2.5, 1.5). A non-numeric part throws.
        parking?.parkCoord?.split(",")?.map { it.toDouble() }?.let {
            val coord = SimulNavigator.convertWGS84ToKATEC(it[1], it[0])
            val center =
                NPCoordKatec(coord.x.toFloat(), coord.y.toFloat())

            viewModel.moveCamera(center)
            viewModel.itemsCallback = IndoorParkingUpdater(viewModel, parking)
        }
        // Runs even when parking or its coordinate is null, so the state still changes without a
        // camera move or updater.
        viewModel.setStateType(DriveUIModel.Type2.Indoor.IndoorParking)
        viewModel.analytics.sendPageView(
            IndoorParkingPage.IndoorParkingGuide(
                IndoorParkingPage.IndoorParkingGuide.StartType.FLOATING
            )
        )
    }
}
