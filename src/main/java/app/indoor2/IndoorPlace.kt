package app.indoor2

/**
 * Equality compares poiIds and gates element by element, in list order.
 */
data class IndoorPlace(
    val placeName: String,
    val poiIds: List<Int>,
    val gates: List<IndoorGate>,
)
