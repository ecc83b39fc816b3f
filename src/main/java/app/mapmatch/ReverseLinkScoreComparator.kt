/*
 * Orders matching candidates by descending score; equal scores compare equal.
 */
package app.mapmatch

internal class ReverseLinkScoreComparator : Comparator<MatchingCandidate> {
    override fun compare(v1: MatchingCandidate, v2: MatchingCandidate): Int {
        return compareValues(v2.score, v1.score)
    }
}
