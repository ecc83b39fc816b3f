package app.search.model

/**
 * The kind of vertical search screen to open: a business place or a parking lot.
 */
enum class SearchType {
    BIZ,
    PARKING,
    UNKNOWN,
}
