/*
 * Immutable snapshot of one matching step: the raw and adjusted fixes, the chosen and fallback
 * links, and the ranked candidates. It also carries a reliability flag computed at construction
 * from this step and the previous one.
 */
package app.indoor.matching

import app.gps.GpsData
import app.network4.NetworkLinkMatchingSource

class MatchState(val gpsOrigin: GpsData,
                 val gpsMatched: GpsData,
                 val firstLink: MatchingCandidate?,
                 val secondLink: MatchingCandidate?,
                 val candidates: List<MatchingCandidate>?,
                 prevState: MatchState?,
                 matchingSource: NetworkLinkMatchingSource
                ) {
    /**
     * Reliable needs both steps to have a matched first link, no second link, current speed of at
     * least 5, and scores at or above the source's bound. Network uses 998074 and a previous speed
     * of at least 5; every other source uses 998470 and any non-negative previous speed.
     */
    val reliable = if (matchingSource == NetworkLinkMatchingSource.KNNetworkLinkMatchingSource_Network) {
            ((prevState?.firstLink != null) && (prevState!!.gpsOrigin.speed >= 5) && (prevState!!.secondLink == null)
                    && (prevState!!.firstLink!!.score >= 998074) && (prevState!!.firstLink!!.isMatched)
                    && (firstLink != null) && (gpsOrigin.speed >= 5) && (secondLink == null)
                    && (firstLink.score >= 998074) && (firstLink.isMatched))
        } else {
            ((prevState?.firstLink != null) && (prevState!!.gpsOrigin.speed >= 0) && (prevState!!.secondLink == null)
                    && (prevState!!.firstLink!!.score >= 998470) && (prevState!!.firstLink!!.isMatched)
                    && (firstLink != null) && (gpsOrigin.speed >= 5) && (secondLink == null)
                    && (firstLink.score >= 998470) && (firstLink.isMatched))
        }

    fun isReliable(): Boolean {
        return reliable
    }

    fun containsLink(linkId: Long): Boolean {
        if (candidates == null) {
            return false
        }
        val iterator = candidates.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            // The bound is recomputed for each entry from firstLink, so firstLink is dereferenced
            // only when candidates has entries.
            val threshold = firstLink!!.score - (1000000 - firstLink.score) * 0.3
            if (next.link.linkId == linkId && (next.score >= 998074 || next.score > threshold)) {
                return true
            }
        }
        return false
    }
}
