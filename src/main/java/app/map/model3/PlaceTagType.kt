package app.map.model3

/**
 * Both fields are nullable, so a tag may lack text or color.
 */
data class PlaceTagType(
    @json.SerializedName("text") val text: String? = null,
    @json.SerializedName("color") val color: String? = null
)
