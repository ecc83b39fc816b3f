/*
 * The two kinds a saved place can be: a bookmark or a recent destination.
 */
package app.places

enum class SavedPlaceType {
    BOOKMARK,
    RECENT_DESTINATION
}
