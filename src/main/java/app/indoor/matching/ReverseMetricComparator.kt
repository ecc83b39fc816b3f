/*
 * Orders MatchNode values by descending cost, exactly like DescendingMetricComparator.
 */
package app.indoor.matching

import app.link.MatchNode

class ReverseMetricComparator : Comparator<MatchNode> {
    override fun compare(o1: MatchNode, o2: MatchNode) = compareValues(o2.cost, o1.cost)
}
