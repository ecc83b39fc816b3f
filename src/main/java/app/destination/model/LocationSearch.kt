package app.destination.model

/**
 * What a coordinate pair resolves to: the place there, if any, and its address
 * (built from LocationSearchRespModel by toLocationSearch).
 */
data class LocationSearch(
    val place: SearchPlace?,
    val address: SearchAddress,
) {
    data class SearchPlace(val id: String, val name: String)

    data class SearchAddress(val type: String, val name: String)
}
