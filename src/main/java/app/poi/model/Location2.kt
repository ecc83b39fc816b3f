package app.poi.model

/**
 * All fields are non-null; addrType is a plain String, not an enum.
 */
data class Location2(
    val placeId: String,
    val placeName: String,
    val addrType: String,
    val addrName: String
)
