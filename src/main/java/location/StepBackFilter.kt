/*
 * Holds back short backward jumps in indoor fixes. It flags a fix whose movement from the previous
 * fix points roughly opposite to its own bearing, within 1000 of the previous measurement time.
 * That fix is given the previous fix's coordinates, at most twice in a row. Fixes from other
 * providers pass through unchanged and reset the counter. The passed object is modified in place.
 */
package location

import app.geo3.CoordinateConverter
import dalrator.core.IndoorLocation
import qz.Logger2
import kotlin.math.abs
import kotlin.math.atan2

class StepBackFilter() {
    private var lastLocation:IndoorLocation? =null
    private var stepBackCount = 0
    private val maxStepBack = 2
    fun block(loc:IndoorLocation) : IndoorLocation{
        if(loc.provider == "indoor"){
            if(lastLocation != null){
                val currentCoord = CoordinateConverter.WGS84ToKATEC(loc.longitude, loc.latitude)
                val lastCoord = CoordinateConverter.WGS84ToKATEC(lastLocation!!.longitude, lastLocation!!.latitude)
                val currentBearing = loc.bearing
                // Turns the atan2 angle into a bearing. A step with only positive y change gives
                // 0, and one with only positive x change gives 90.
                val destAngle = -Math.toDegrees(
                    atan2(
                        currentCoord.y - lastCoord.y,
                        currentCoord.x - lastCoord.x
                    )) + 90.0
                // Wraps the angle into 0 to 360. For example, -30 becomes 330.
                val angle = (destAngle % 360.0 + 360.0) % 360.0
                // If the position has not changed, the fix is returned without touching
                // lastLocation or the counter.
                if(currentCoord.x == lastCoord.x && currentCoord.y == lastCoord.y){
                    return loc
                }
                val bearingDiff = abs(angle - currentBearing)
                // A difference between 150 and 210 means roughly opposite. For example, a movement
                // angle of 10 and a bearing of 190 differ by 180.
                if(bearingDiff > 150.0 && bearingDiff < 210.0 && stepBackCount < maxStepBack){
                    if(abs(loc.measurementUpdateSystemTime - lastLocation!!.measurementUpdateSystemTime) < 1000){
                        Logger2.printInfo(
                            "D22",
                            "step back!! bearingDiff : $bearingDiff current bearing : $currentBearing"
                        )
                        // The replaced fix does not become lastLocation, so the anchor stays put.
                        // A third backward step in a row passes through.
                        stepBackCount++
                        loc.latitude = lastLocation!!.latitude
                        loc.longitude = lastLocation!!.longitude
                        return loc
                    }


                }
            }
            lastLocation = loc

        }
        stepBackCount = 0
        return loc
    }
}
