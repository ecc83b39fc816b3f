/*
 * Bundles one RecentDestItem's place data and display texts as an immutable value.
 */
package place.search

import app.place.PlaceInfo

data class RecentDestItem(
    val id: String,
    val placeInfo: PlaceInfo,
    val name: String,
    val dateText: String,
    val date: String,
    val distText: String,
    val distMeter: Int,
    val x: Int,
    val y: Int,
    val addr: String,
    val rnAddr: String,
    val rpFlag: String,
    val poiId: String,
) {
    /**
     * Returns rnAddr unless it is empty, and otherwise falls back to addr.
     */
    fun getAddress(): String {
        return if (rnAddr.isNotEmpty()) rnAddr else addr
    }
}
