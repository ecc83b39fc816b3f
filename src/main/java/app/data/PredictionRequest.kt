package app.data

import app.place.PlaceInfo

/**
 * viaList may be null rather than empty, and interval defaults to null when it is omitted.
 */
data class PredictionRequest(
    val start: PlaceInfo,
    val end: PlaceInfo,
    val viaList: List<PlaceInfo>?,
    val startTime: Long,
    val priority: Int,
    val avoid: Int,
    val interval: Int? = null,
)
