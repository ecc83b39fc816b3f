package tuple

/**
 * Five values carried together through a flow; destructured in order.
 */
data class FiveTuple<A, B, C, D, E>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
    val fifth: E,
)
