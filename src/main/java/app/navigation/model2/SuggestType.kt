/*
 * Separates recent, favorite and suggested entries, each either a destination or a search term.
 */
package app.navigation.model2

enum class SuggestType {
    RECENT_DESTINATION, RECENT_SEARCH_TERM, FAVORITE_DESTINATION, SUGGEST_SEARCH_TERM
}
