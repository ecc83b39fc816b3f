/*
 * Predicate used by filterCandidates to keep candidates above a threshold or at a fixed trusted
 * bound.
 */
package app.mapmatch

class TrustScoreFilter(scoreThreshold: Double) : (MatchingCandidate) -> Boolean {
    private val scoreThreshold : Double = scoreThreshold

    override fun invoke(cand: MatchingCandidate): Boolean {
        return (cand.score > scoreThreshold) || (cand.score >= 998470)
    }
}
