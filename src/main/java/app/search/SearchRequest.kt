/*
 * Search query made of a keyword plus integer x and y coordinates.
 */
package app.search

data class SearchRequest(
    val keyword: String,
    val x: Int,
    val y: Int,
) {
    override fun toString(): String {
        return "SearchRequest(keyword=$keyword, x=$x, y=$y)"
    }
}
