package app.combine

/**
 * Seven values combined from the route result flows; destructured in order.
 */
data class CombinedResult<A, B, C, D, E, F, G>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
    val fifth: E,
    val sixth: F,
    val seventh: G,
)
