/*
 * One bookmark row with ids, labels, a checked flag and a click callback that takes an Int.
 */
package app.bookmark

data class BookmarkItem(
    val id: Int,
    val stationId:Int,
    val name: String,
    val address: String,
    val isChecked:Boolean = false,
    val onClick:(Int)->Unit,
)
