/*
 * Pairs a flagged link with its integer distance from the source, printed under a fixed label.
 */
package app.indoor.matching

import app.link.FlaggedLink

data class LinkCandidate(val link: FlaggedLink, val distFromSource: Int)  {
    override fun toString(): String {
        return "KNNetworkLinkLoader_Candidate(link=$link, distFromS=$distFromSource)"
    }
}
