/*
 * Identifies a sector, building and level, and joins the building and level into one key.
 */
package seldenia.android.jupiter_android_v2.data

data class GeofenceInput(
    val sector_id: Int  = 0,
    val building_name: String = "",
    var level_name: String = ""
) {
    /**
     * Recomputed on each read, so it follows changes to level_name; for example, "A" and "B1" give
     * "A_B1".
     */
    val buildingLevel: String
        get() = building_name + "_" + level_name
    override fun toString(): String {
        return "sector_id : ${sector_id} // building_name : ${building_name} // level_name : ${level_name}"
    }
}
