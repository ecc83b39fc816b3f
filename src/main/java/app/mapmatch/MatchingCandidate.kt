/*
 * Describes one possible match of a fix onto a route polyline and scores it once, at construction,
 * from its angle and approach gaps. bindRoute later resolves its link index and rgIdx.
 */
package app.mapmatch

import app.geom.DoublePoint
import app.route9.Route
import app.route9.RouteSource
import kotlin.math.max
import kotlin.math.min

class MatchingCandidate(var index: Int, val pos: DoublePoint, val angle: Int, val section: Int, var distFromS: Int, val angleGap: Int, val distGap: Int, val approachGap: Int, val routeSource: RouteSource) {
    var score: Int
    /**
     * Both indices stay -1 until bindRoute resolves them.
     */
    internal var linkIdx = -1
    internal var rgIdx = -1

    /**
     * The score is 1,000,000 minus penalties, floored at 0. For example, angleGap 10 and
     * approachGap 5 on a network route give penalties of 155 and 410, so the score is 999,435. A
     * negative angleGap is replaced by a fixed 1926 penalty. Approach gaps weigh 4 per unit on
     * network routes and 6 otherwise.
     */
    init {
        val tao = 1_000_000
        val aG = if (routeSource == RouteSource.KNRouteSource_Network) 4 else 6
        score = if (angleGap >= 0)
            max(0, tao - penalty(angleGap, 1) - penalty(approachGap, aG))
        else
            max(0, tao - penalty(approachGap, aG) - 1926)
    }

    fun getLinkIdx(): Int {
        return linkIdx
    }

    fun getRgIdx(): Int {
        return rgIdx
    }

    /**
     * The indices are looked up only once; a later call retries only if the lookup left linkIdx
     * negative.
     */
    fun bindRoute(aRoute: Route) {
        if (linkIdx < 0) {
            linkIdx = aRoute.linkIdxWithPolyIdx(index)
            rgIdx = aRoute.rgIdxWithPolyIdx(index)
        }
    }

    /**
     * score, linkIdx and rgIdx are left out of equality and hashing.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MatchingCandidate) return false
        if (index != other.index) return false
        if (pos != other.pos) return false
        if (angle != other.angle) return false
        if (section != other.section) return false
        if (distFromS != other.distFromS) return false
        if (angleGap != other.angleGap) return false
        if (distGap != other.distGap) return false
        if (approachGap != other.approachGap) return false
        return routeSource == other.routeSource
    }

    override fun hashCode(): Int {
        var result = index.hashCode()
        result = 31 * result + pos.hashCode()
        result = 31 * result + angle
        result = 31 * result + section
        result = 31 * result + distFromS
        result = 31 * result + angleGap
        result = 31 * result + distGap
        result = 31 * result + approachGap
        result = 31 * result + routeSource.hashCode()
        return result
    }

    override fun toString(): String {
        return "KNMapMatching_Candidate(idx=$index, pos=$pos, angle=$angle, section=$section, distFromS=$distFromS, angleGap=$angleGap, distGap=$distGap, approachGap=$approachGap, routeSource=$routeSource)"
    }


    companion object {
        private const val MAX_PENALTY = 45_000

        @JvmStatic
        fun penalty(g: Int, k: Int): Int {
            val x = min(g * k, MAX_PENALTY)
            return x * 10 + ((x + 1) * x shr 1)
        }
    }
}
