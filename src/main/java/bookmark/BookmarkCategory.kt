package bookmark

/**
 * The folder a bookmarked charging station is kept in.
 */
enum class BookmarkCategory {
    DEFAULT,
    HOME,
    WORK,
    UNKNOWN
}
