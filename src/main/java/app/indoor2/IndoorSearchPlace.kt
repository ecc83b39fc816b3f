package app.indoor2

/**
 * Floor is plain text, so two floors match only on exactly equal strings.
 */
data class IndoorSearchPlace(
    val floor: String,
    val places: List<IndoorPlace>
)
