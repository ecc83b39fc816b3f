/*
 * Models a camera alert point that stores the absolute speed limit, treats a negative input limit
 * as variable, and recomputes onViolation whenever a current speed is passed in.
 */
package app.safety2

import app.location4.Location2
import kotlin.math.abs

open class CameraSafety(location: Location2, code: SafetyCode, aSpeedLimit: Int) :
    Safety(location, code) {

    override fun safetyType(): SafetyType {
        return SafetyType.KNSafetyType_Camera
    }

    var speedLimit: Int = 0
    var isVariableSpeedLimit: Boolean = false
    var onViolation: Boolean = false

    internal open fun setViolationWithSpeed(aSpeed: Int) {
        // The comparison is strict, so a limit of 60 at a speed of 60 is no violation.
        onViolation = aSpeed > speedLimit
    }

    override fun toString(): String {
        return "Camera(${code}) : pos(${location.pos.x}, ${location.pos.y}), limit(${speedLimit}), violation(${onViolation})"
    }

    init {
        speedLimit = abs(aSpeedLimit)
        // a negative limit marks a variable speed limit
        isVariableSpeedLimit = aSpeedLimit < 0
    }


}
