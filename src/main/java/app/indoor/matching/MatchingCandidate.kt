/*
 * Holds one possible match of a position onto a link and scores it from its angle and approach
 * gaps, as 1,000,000 minus penalties, clamped at 0. Equality and hashing use only the constructor
 * values, so changing score or isMatched never affects them.
 */
package app.indoor.matching

import app.geom.DoublePoint
import app.link.Link
import app.network4.NetworkLinkMatchingSource

class MatchingCandidate(val link: Link, val idx: Int, val pos: DoublePoint, val angle: Int, val section: Int, val distFromS: Int, val angleGap: Int, val approachGap: Int, val matchingSource: NetworkLinkMatchingSource) {
    var score: Int = 0
    var isMatched: Boolean = false

    init {
        // Network-sourced candidates weight the approach gap by 4 and others by 6. A negative
        // angleGap takes a fixed 1926 penalty instead of a computed one.
        if (matchingSource == NetworkLinkMatchingSource.KNNetworkLinkMatchingSource_Network) {
            score = if (angleGap >= 0) {
                Math.max(0,
                    (1000000 - gapPenalty(angleGap, 1) - gapPenalty(approachGap, 4)))
            } else Math.max(0, (1000000 - 1926 - gapPenalty(approachGap, 4)))

        } else {
            score = if (angleGap >= 0)
                Math.max(0, (1000000 - gapPenalty(angleGap, 1) - gapPenalty(approachGap, 6)))
            else Math.max(0, (1000000 - 1926 - gapPenalty(approachGap, 6)))
        }
    }

    fun invalidateScore() {
        // 1000001 is above any score the init block can give, since that peaks at 1,000,000.
        score = 1000001
    }

    override fun hashCode(): Int {
        val prime = 31
        var result = 0
        result = prime * result + link.hashCode()
        result = prime * result + idx
        result = prime * result + pos.hashCode()
        result = prime * result + angle
        result = prime * result + section
        result = prime * result + distFromS
        result = prime * result + angleGap
        result = prime * result + approachGap
        result = prime * result + (matchingSource.hashCode())

        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other == null)
            return false
        if (other !is MatchingCandidate)
            return false
        if (link != other.link)
            return false
        if (idx != other.idx)
            return false
        if (pos != other.pos)
            return false
        if (angle != other.angle)
            return false
        if (section != other.section)
            return false
        if (distFromS != other.distFromS)
            return false
        if (angleGap != other.angleGap)
            return false
        if (approachGap != other.approachGap)
            return false
        if (matchingSource != other.matchingSource)
            return false

        return true
    }

    override fun toString(): String {
        return "KNNetworkLinkMatching_Candidate(link=$link, idx=$idx, pos=$pos, angle=$angle, section=$section, distFromS=$distFromS, angleGap=$angleGap, approachGap=$approachGap, matchingSource=$matchingSource)"
    }

    companion object {
        /**
         * The penalty grows quadratically. With f = min(gap × weight, 45000) it is f(f + 1)/2 +
         * 10f; for example, gap 10 with weight 1 gives 55 + 100 = 155. The 45000 cap keeps (f + 1)
         * × f within Int range.
         */
        @JvmStatic
        fun gapPenalty(gap: Int, weight: Int): Int {
            val f_gap = Math.min(gap * weight, 45000)
            return ((f_gap + 1) * f_gap shr 1) + f_gap * 10
        }
    }
}
