/*
 * Holds one search suggestion: a keyword paired with a name.
 */
package search

data class SearchSuggestItem(
    val keyword: String,
    val name: String
)
