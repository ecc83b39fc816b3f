/*
 * Holds one recent destination in the edit list; isChecked is mutable so the selection can be
 * toggled in place.
 */
package app.search

data class RecentSearchEditItem(
    val poiId: String,
    val name: String,
    val address: String,
    var isChecked: Boolean = false
) {
    override fun toString(): String {
        return "RecentSearchDestinationEditItem(poiId=$poiId, name=$name, address=$address, isChecked=$isChecked)"
    }
}
