/*
 * Orders matching candidates by score from highest to lowest when sorting.
 */
package app.indoor.matching

class CandidateComparator<T>: Comparator<MatchingCandidate> {

    override fun compare(o1: MatchingCandidate, o2: MatchingCandidate): Int {
        return compareValues(o2.score, o1.score)
    }

}
