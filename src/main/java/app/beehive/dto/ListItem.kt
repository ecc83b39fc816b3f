/*
 * Holds one list entry parsed by Gson, mapping snake_case JSON names such as drive_cnt and poi_id
 * onto Kotlin properties.
 */
package app.beehive.dto

import com.google.gson.annotations.SerializedName

data class ListItem(
    @SerializedName("drive_cnt") val driveCnt: Long = 0,
    @SerializedName("score") val score: Long?,
    @SerializedName("rn_addr") val rnAddr: String? = "",
    @SerializedName("last_drive") val lastDrive: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("x") val x: Int = 0,
    @SerializedName("rpflag") val rpflag: String = "*",
    @SerializedName("y") val y: Int = 0,
    @SerializedName("id") val id: String,
    @SerializedName("addr") val addr: String? = "",
    @SerializedName("poi_id") val poiId: String? = "",
    @SerializedName("beehive_id") val beehiveId: String? = "",
) {
    /**
     * Joins x, y and name with commas, e.g. x=3, y=7, name "Hive" gives "3,7,Hive"; entries with
     * different ids but matching values share a key.
     */
    val key: String get() = "$x,$y,$name"
}
