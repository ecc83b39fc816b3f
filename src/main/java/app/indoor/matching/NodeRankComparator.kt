/*
 * Orders MatchNode values by cost, highest first; other types throw ClassCastException.
 */
package app.indoor.matching

import app.link.MatchNode

class NodeRankComparator<T> : Comparator<T> {

	override fun compare(p0: T, p1: T): Int = compareValues(((p1 as MatchNode).cost), ((p0 as MatchNode).cost)) }
