package app.destination

import java.util.Date

/** A recently searched destination, as the search list's recent items map it. */
data class RecentDestination(
    val poiId: String,
    val name: String,
    val address: String,
    val x: Int,
    val y: Int,
    val date: Date,
)
