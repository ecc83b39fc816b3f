/*
 * Names the JSON array key that SearchResultList reads for each result section.
 */
package app.poi2

enum class SearchResultType(
    val value: String,
) {
    // 0
    ADDRESSES("addresses"),

    // 1
    PLACES("places"),
}
