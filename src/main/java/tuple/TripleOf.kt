package tuple

/**
 * Builds a Triple from a pair and a third value: to(a to b, c) gives (a, b, c).
 */
fun <A, B, C> to(pair: Pair<A, B>, third: C): Triple<A, B, C> = Triple(pair.first, pair.second, third)
