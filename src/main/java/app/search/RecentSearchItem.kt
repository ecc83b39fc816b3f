/*
 * List row for a recent destination, carrying its coordinates, date and whether the list is in
 * register mode.
 */
package app.search

import java.util.Date

data class RecentSearchItem(
    val poiId: String,
    val name: String,
    val address: String,
    val x: Int,
    val y: Int,
    val date: Date,
    val isRegisterMode: Boolean
) {
    override fun toString(): String {
        return "RecentSearchDestinationItem(poiId=$poiId, name=$name, address=$address, x=$x, y=$y, date=$date, isRegisterMode=$isRegisterMode)"
    }
}
