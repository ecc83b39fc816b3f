package app.poi.model

/**
 * All fields are non-null; type is a plain String, not an enum.
 */
data class Location(
    val poiId: String,
    val name: String,
    val type: String,
    val address: String
)
