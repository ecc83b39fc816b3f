package tuple

/**
 * Six values carried together through a flow; destructured in order.
 */
data class Tuple6<A, B, C, D, E, F>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
    val fifth: E,
    val sixth: F,
)
