/*
 * Sorts MatchNode values by cost, highest first, by swapping compareValues arguments.
 */
package app.indoor.matching

import app.link.MatchNode

class DescendingMetricComparator : Comparator<MatchNode> {
    override fun compare(o1: MatchNode, o2: MatchNode) = compareValues(o2.cost, o1.cost)
}
