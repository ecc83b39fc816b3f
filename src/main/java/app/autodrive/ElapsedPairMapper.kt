/*
 * Turns a drive's trip into a pair of elapsed-time and elapsed-distance costs, or null when the
 * drive or its trip is missing.
 */
package app.autodrive

import app.route2.DriveInfo
import app.route3.RouteFeedbackParams

class ElapsedPairMapper {

    operator fun invoke(
        driveInfo: DriveInfo?
    ): Pair<RouteFeedbackParams.DriveCost, RouteFeedbackParams.DriveCost>? {
        val tripInfo = driveInfo?.trip ?: return null
        return RouteFeedbackParams.DriveCost(tripInfo.elapsedTime()) to
                RouteFeedbackParams.DriveCost(tripInfo.elapsedDist())
    }
}
