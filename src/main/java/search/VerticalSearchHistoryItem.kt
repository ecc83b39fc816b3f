/*
 * One history entry with integer coordinates, optional poiId, a type and an unchecked-by-default
 * selection flag.
 */
package search

data class VerticalSearchHistoryItem(
    val id: String,
    val x: Int,
    val y: Int,
    val poiId: String?,
    val name: String,
    val address: String,
    val type: HistoryItemType,
    val isChecked: Boolean = false
) {
    enum class HistoryItemType {
        HISTORY,
        RECENT,
        MY_PLACE
    }
}
