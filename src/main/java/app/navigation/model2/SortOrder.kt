/*
 * Lists three orderings: by recency, by name, or by nearness.
 */
package app.navigation.model2

enum class SortOrder {
    RECENT, NAME, NEARBY
}
