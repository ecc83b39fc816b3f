/*
 * Holds the outcome of matching one GPS fix: the state, the original and matched fixes, and the
 * elected and doubtful candidates. The accessors read from the elected candidate and fall back to
 * fixed values when there is none.
 */
package app.mapmatch

import app.download2.GeometryUtils
import app.geom.DoublePoint
import app.gps.GpsData
import app.navi.matching.MapMatchingState

class MapMatchingResult2(val matchingState: MapMatchingState, val gpsOrigin: GpsData, val gpsMatched: GpsData, val elect: MatchingCandidate?, val doubtfulElect: MatchingCandidate?) {
    /**
     * With no elected candidate this gap is Int.MAX_VALUE, the worst possible value; the other
     * accessors fall back to 0.
     */
    fun getApproachGap(): Int {
        return elect?.approachGap ?: Int.MAX_VALUE
    }

    fun getDistFromS(): Int {
        return elect?.distFromS ?: 0
    }

    fun getDistGap(): Int {
        return elect?.distGap ?: 0
    }

    fun getLinkIdx(): Int {
        return elect?.getLinkIdx() ?: 0
    }

    fun getIndex(): Int {
        return elect?.index ?: 0
    }

    fun getRgIdx(): Int {
        return elect?.getRgIdx() ?: 0
    }

    /**
     * Equality is structural over all five properties, and hashCode combines the same properties
     * so equal results hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapMatchingResult2) return false
        if (matchingState != other.matchingState) return false
        if (gpsOrigin != other.gpsOrigin) return false
        if (gpsMatched != other.gpsMatched) return false
        if (elect != other.elect) return false
        if (doubtfulElect != other.doubtfulElect) return false
        return true
    }

    override fun hashCode(): Int {
        var result = matchingState.hashCode()
        result = 31 * result + gpsOrigin.hashCode()
        result = 31 * result + gpsMatched.hashCode()
        result = 31 * result + (elect?.hashCode() ?: 0)
        result = 31 * result + (doubtfulElect?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "KNMapMatchingResult(matchingSt=$matchingState, gpsOrigin=$gpsOrigin, gpsMatched=$gpsMatched, elect=$elect, doubtfulElect=$doubtfulElect)"
    }

    /**
     * This check is looser than equals. It compares only the elected candidate's distance from
     * start and the matched fix's position, angle, speed and validity, ignoring the state and the
     * doubtful candidate. It returns false without an elected candidate and requires both matched
     * positions to be non-null.
     */
    fun isSameAs(aMatchingResult: MapMatchingResult2): Boolean {
        val pos1: DoublePoint? = gpsMatched.pos
        val pos2: DoublePoint? = aMatchingResult.gpsMatched.pos
        if (elect == null) return false
        if (elect.distFromS != aMatchingResult.getDistFromS()) return false
        if (!GeometryUtils.pointsEqual(pos1!!, pos2!!)) return false
        if (gpsMatched.angle != aMatchingResult.gpsMatched.angle) return false
        if (gpsMatched.speed != aMatchingResult.gpsMatched.speed) return false
        return gpsMatched.valid == aMatchingResult.gpsMatched.valid
    }
}
