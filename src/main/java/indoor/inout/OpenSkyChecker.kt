/*
 * Scores how much open sky a fix has and stores it in openSkyAccuracy. Indoor fixes get 0. Other
 * fixes get 0.6 unless the GnssStatus given to setGnssStatus is no more than 10 s older than the
 * fix. In that case the score is 0.1 per satellite used in the fix, so 8 satellites give 0.8.
 * setRawGPS keeps the accuracy, speed accuracy and bearing accuracy of the last four raw fixes in
 * three parallel lists.
 */
package indoor.inout

import android.location.GnssStatus
import dalrator.core.IndoorLocation

class OpenSkyChecker {
    private var gnssStatus: Pair<Long, GnssStatus>? = null
    private val rawAccuracy = arrayListOf<Pair<Long, Float>>()
    private val rawSpeedAccuracy = arrayListOf<Pair<Long, Float>>()
    private val rawBearingAccuracy = arrayListOf<Pair<Long, Float>>()

    fun checkOpenSky(loc: IndoorLocation): IndoorLocation {
        if (loc.provider == "indoor") {
            loc.openSkyAccuracy = 0f
            return loc
        }
        loc.openSkyAccuracy = 0.6f
        if (gnssStatus != null) {
            val (timestamp, gnssStatusTemp) = gnssStatus!!
            if(loc.measurementUpdateSystemTime - timestamp > 10*1000) {
                // 위치 측정 시간과 gnssStatus의 시간 차가 10초를 넘으면 신뢰하지 않음
                return loc
            }
            var sateilliteInUseCnt = 0
            for (j in 0 until gnssStatusTemp.satelliteCount) {
                if (gnssStatusTemp.usedInFix(j))
                    sateilliteInUseCnt++
            }
            loc.openSkyAccuracy = 0.1f * sateilliteInUseCnt
        }
        return loc
    }

    fun setGnssStatus(gnssPair: Pair<Long, GnssStatus>) {
        gnssStatus = gnssPair
    }

    fun setRawGPS(loc: IndoorLocation) {
        rawAccuracy.add(Pair(loc.measurementUpdateSystemTime, loc.accuracy))
        rawSpeedAccuracy.add(Pair(loc.measurementUpdateSystemTime, loc.speedAccuracyMetersPerSecond))
        rawBearingAccuracy.add(Pair(loc.measurementUpdateSystemTime, loc.bearingAccuracyDegrees))
        // The three lists always grow together, so trimming all of them based on rawAccuracy's
        // size keeps them aligned.
        if (rawAccuracy.size > 4) {
            rawAccuracy.removeFirst()
            rawSpeedAccuracy.removeFirst()
            rawBearingAccuracy.removeFirst()
        }
    }
}
