package app.indoor.matching

class SafetyEndComparator<T> : Comparator<T> {
	/**
	 * Sorts ascending by section end, so the nearest alert comes first.
	 */
	override fun compare(p0: T, p1: T): Int = compareValues(((p0 as SafetyOnNode).safety.getSection().to), (  (p1 as SafetyOnNode).safety.getSection().to)) 
}
