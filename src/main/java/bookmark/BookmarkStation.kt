package bookmark

/**
 * A charging station the user bookmarked, with the folder it is kept in.
 */
data class BookmarkStation(
    val stationId: Int,
    val category: BookmarkCategory,
)
