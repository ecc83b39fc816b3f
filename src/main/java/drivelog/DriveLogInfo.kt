package drivelog

import app.route2.NppPoi
import navi.session.DriveStateController
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Hands the guided route's drKey, goal and vias on to the drive state the drive log reads.
 */
object DriveLogInfo : KoinComponent {
    private val driveStateController: DriveStateController by inject()

    fun setDrKey(drKey: String?) = driveStateController.setDrKey(drKey)

    fun setLocation(goal: NppPoi, vias: List<NppPoi>) = driveStateController.setDestination(goal, vias)
}
