/*
 * Data record for a bookmarked station, giving it an id, name and category.
 */
package app.electro.model

data class BookmarkEvbeLio (
    val id: Int,
    val name: String,
    val station: Station,
    val category: PlaceCategory,
)
