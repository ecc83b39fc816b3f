/*
 * Decides whether a safety code and bus lane together mark an applicable bus-lane camera.
 */
package app.guidance

import app.guide.model.RoadType
import app.guide.model.SafetyCode
import app.guidance.model.NPBusLane as BusLane

object BusLaneViolations {
    internal fun isBusLaneCameraViolation(
        code: SafetyCode?,
        busLane: BusLane?,
    ): Boolean {
        // Needs a bus-lane camera code, a lane starting on a highway and usable true; a null lane
        // gives false.
        return (
            code == SafetyCode.SafetyCodeBuslaneViolationCamera ||
                code == SafetyCode.SafetyCodeBuslaneAndSpeedViolationCamera
            ) &&
            busLane?.from?.roadType == RoadType.RoadTypeHighway &&
            busLane?.usable == true
    }
}
