/*
 * Accepts a matching candidate when its score exceeds threshold or reaches 998074.
 */
package app.indoor.matching

class CandidateScoreFilter(val threshold: Double): Function1<MatchingCandidate, Boolean> {
    override operator fun invoke(candidate: MatchingCandidate): Boolean {
        return candidate.score > threshold || candidate.score >= 998074
    }
}
