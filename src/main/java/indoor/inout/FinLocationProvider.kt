/*
 * Predicts a current position from the newest buffered fix by dead reckoning and returns it as a
 * "fin" location. update feeds fixes into a GpsLocationBuffer that drops entries older than 2500
 * ms, or empties it on null. getLastLocFin projects the newest entry forward by its speed and
 * bearing up to the requested time, converts the KATEC result back to WGS84 and scales it from
 * radians to degrees, then caches it in lastLoc. The cached result is dropped once it is two
 * seconds old.
 */
package indoor.inout

import app.geo3.CoordinateConverter
import app.location3.KatecLocation
import app.location6.PointD
import dalrator.core.IndoorLocation
import qz.Logger2

class FinLocationProvider {
    private var lastLoc: IndoorLocation? = null

    private val locationsBuffer = GpsLocationBuffer(2500)

    fun getLastLocFin(currentTime: Long): IndoorLocation? {
        if (locationsBuffer.size() >= 1) {
            val loc = locationsBuffer.buffer.last()
            // Seconds elapsed since the fix. For example, a fix 500 ms old with speed 2 and
            // bearing 90° moves x by 1 and leaves y unchanged.
            val predictionInterval = ((currentTime - loc.measurementUpdateSystemTime)/1000f)
            val katecLoc = KatecLocation(loc)
            val bearing = loc.bearing.toDouble()
            val absPos = deadReckoning(
                absPos = Pair(katecLoc.x, katecLoc.y),
                bearing =  bearing,
                speed =  loc.speed,
                predictionInterval =  predictionInterval,
            )
            val beselCoord = PointD()
            val result = PointD()
            CoordinateConverter.KATECToBessel(absPos.first, absPos.second, beselCoord)
            CoordinateConverter.BeseelToWGS84(beselCoord.x, beselCoord.y, result)

            result.x *= (180 / Math.PI)
            result.y *= (180 / Math.PI)
            lastLoc = IndoorLocation(loc)
            lastLoc!!.longitude = result.x
            lastLoc!!.latitude = result.y
            // Fixes with accuracy 100 or worse are still returned but marked invalid.
            if (lastLoc!!.accuracy >= 100)
                lastLoc!!.isValid = false
            Logger2.printDebug("F02", lastLoc.toString())
        }
        // This runs even when the buffer is empty, so an earlier result stays available until it
        // ages out.
        if (lastLoc != null)
            if (currentTime - lastLoc!!.measurementUpdateSystemTime >= 2000) // 2초 이상 옛날 fin loc은 None 처리
                lastLoc = null
            else
                lastLoc!!.provider = "fin"
        return lastLoc
    }

    // Moves the position forward along the bearing by speed * interval.
    private fun deadReckoning(
        absPos: Pair<Double, Double>,
        bearing: Double,
        speed: Float,
        predictionInterval: Float,
    ): Pair<Double, Double> {
        val bearingRad = Math.toRadians(bearing)
        val distance = (speed * predictionInterval).toDouble()
        return Pair(
            Math.sin(bearingRad) * distance + absPos.first,
            Math.cos(bearingRad) * distance + absPos.second,
        )
    }

    fun update(loc: IndoorLocation?) : Boolean {
        if (loc != null) {
            locationsBuffer.refreshDataBuffer(loc.measurementUpdateSystemTime)
            locationsBuffer.addToBuffer(loc)
        } else {
            locationsBuffer.clear()
        }
        Logger2.printDebug("F01", "fin provider ${loc?.provider}")
        return loc != null
    }
}
