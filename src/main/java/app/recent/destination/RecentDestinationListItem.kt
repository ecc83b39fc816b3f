/*
 * List row model for one recent destination, holding display texts, coordinates, address fields
 * and the edit-mode, saved and checked flags. Equality and hashing are written by hand, so the
 * destination model counts only through its shown name.
 */
package app.recent.destination

import app.destination.DestinationModel

data class RecentDestinationListItem(
    val id: String,
    val destinationModel: DestinationModel,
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
    val score: Int?,
    val isEditMode: Boolean,
    var isSaved: Boolean,
    var isChecked: Boolean,
) {
    // Of destinationModel only the shown name is part of the comparison
    override fun equals(other: Any?): Boolean {
        // Two items whose destinationModel differs in other fields still compare equal here.
        if (this === other) return true
        if (other !is RecentDestinationListItem) return false
        // The id is compared first, so rows with different ids return false before any other field
        // is checked.
        if (id != other.id) return false
        if (destinationModel.displayPoiName != other.destinationModel.displayPoiName) return false
        if (name != other.name) return false
        if (dateText != other.dateText) return false
        if (date != other.date) return false
        if (distText != other.distText) return false
        if (distMeter != other.distMeter) return false
        if (x != other.x) return false
        if (y != other.y) return false
        if (addr != other.addr) return false
        if (rnAddr != other.rnAddr) return false
        if (rpFlag != other.rpFlag) return false
        if (poiId != other.poiId) return false
        if (score != other.score) return false
        if (isEditMode != other.isEditMode) return false
        if (isSaved != other.isSaved) return false
        return isChecked == other.isChecked
    }

    /**
     * Hashes exactly the fields that equals compares, collected in one list, so any two items that
     * compare equal also get equal hashes.
     */
    override fun hashCode(): Int = listOf(
        id, destinationModel.displayPoiName, name, dateText, date, distText, distMeter, x, y, addr, rnAddr, rpFlag, poiId, score,
        isEditMode, isSaved, isChecked,
    ).hashCode()

    /**
     * Constant id values for the home and work entries, for comparison against id.
     */
    companion object {
        const val DESTINATION_ID_HOME = "_home"
        const val DESTINATION_ID_WORK = "_work"
    }
}
