package app.indoor2

/**
 * Equality covers gateName and points, so same-named gates with different points differ.
 */
data class IndoorGate(
    val gateName: String,
    val points: List<IndoorPoint>,
)
