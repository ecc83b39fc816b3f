/*
 * Groups geofence, entrance, entrance-matching and level-change areas, each area a list of floats.
 */
package seldenia.android.jupiter_android_v2.data

/**
 * Each list defaults to one entry of four zeros rather than an empty list.
 */
data class GeofenceOutput(
    val geofences: List<List<Float>> = listOf(listOf(0f,0f,0f,0f)),
    val entrance_area: List<List<Float>> = listOf(listOf(0f,0f,0f,0f)),
    val entrance_matching_area: List<List<Float>> = listOf(listOf(0f,0f,0f,0f)),
    val level_change_area: List<List<Float>> = listOf(listOf(0f,0f,0f,0f))
)
