/*
 * Keeps candidates scoring above the threshold, and any scoring at least 998470 regardless.
 */
package app.indoor.matching

class DistanceFilter(private val threshold: Double): (MatchingCandidate) -> Boolean {

    override fun invoke(it: MatchingCandidate): Boolean {
        return it.score > threshold || it.score >= 998470
    }
}
