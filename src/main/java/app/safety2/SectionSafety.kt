/*
 * Section speed-camera alert that tracks the average speed between an entry distance and the
 * current distance. Construction predicts the time at which driving at the limit would reach this
 * point. setSectionInfoWithDistFromS then refreshes the average speed and the seconds left, and a
 * violation depends only on that average.
 */
package app.safety2

import app.json.addSeconds
import app.json.diffSeconds
import app.location4.Location2
import java.util.Calendar
import java.util.Locale

class SectionSafety(location: Location2, code: SafetyCode, aSpeedLimit : Int, aInDistFromS : Int) :
    CameraSafety(location, code, aSpeedLimit) {
    override fun safetyType(): SafetyType {
        return SafetyType.KNSafetyType_Section
    }

    var sectionAvrSpeed : Int = 0
    var remainTimeToCutline : Int = 0
    private var inTime = Calendar.getInstance(Locale.getDefault())
    private var outTime : Calendar
    private var inDistFromS : Int = 0

    internal fun setSectionInfoWithDistFromS(aDistFromS : Int) {
        val elapsedSeconds : Double = Calendar.getInstance(Locale.getDefault()).diffSeconds(inTime).toDouble()
        if (elapsedSeconds > 0.0) {
            // Metres are converted to km and seconds to hours: 2000 m in 60 s gives 2 / (60/3600)
            // = 120 km/h. With no elapsed time, the previous average is kept.
            sectionAvrSpeed = ((aDistFromS - inDistFromS).toDouble() / 1000 / (elapsedSeconds / 3600.0)).toInt()
        }
        remainTimeToCutline = outTime.diffSeconds(Calendar.getInstance(Locale.getDefault())).toInt()
    }

    override fun setViolationWithSpeed(aSpeed: Int) {
        // The speed argument is ignored; only the section average is compared with the limit.
        onViolation = sectionAvrSpeed > speedLimit
    }

    override fun toString(): String {
        return "Section(${code}) : pos(${location.pos.x}, ${location.pos.y}), limit(${speedLimit}), violation(${onViolation}), sectionAvrSpeed(${sectionAvrSpeed}), remainTimeToCutline(${remainTimeToCutline}"
    }

    constructor(aLocation: Location2, aSafety: SectionSafety) : this(
        aLocation,
        aSafety.code,
        aSafety.speedLimit,
        aSafety.inDistFromS
    ) {
        // Keeps the same entry point on the new location: an old distFromS of 5000 with entry 2000
        // is 3000 past entry, so a new distFromS of 8000 gives entry 5000.
        inDistFromS = location.distFromS - (aSafety.location.distFromS - aSafety.inDistFromS)
        inTime = aSafety.inTime
        outTime = aSafety.outTime
    }

    init {
        inDistFromS = aInDistFromS

        val distMeter : Double = (location.distFromS - aInDistFromS).toDouble()
        // A limit of 60 is about 16.67 m/s, so 1000 m to go sets outTime 60 s from now.
        val speedMeterPerSecond : Double = speedLimit * 1000.0 / 3600.0
        val remainSeconds : Double = distMeter / speedMeterPerSecond
        val now : Calendar = Calendar.getInstance(Locale.getDefault())
        outTime = now
        outTime.addSeconds(remainSeconds.toInt())

    }
}
