/*
 * Tags a search list item as a recent search or a suggestion.
 */
package app.template

enum class SearchItemType {
    RECENT_SEARCH,
    SUGGEST_SEARCH
}
