package app.beehive.dto

/**
 * score and id have no defaults, so every constructor call must pass them.
 */
data class ListItem(
    @json.SerializedName("drive_cnt") val driveCnt: Long = 0,
    @json.SerializedName("score") val score: Long?,
    @json.SerializedName("rn_addr") val rnAddr: String? = "",
    @json.SerializedName("last_drive") val lastDrive: String = "",
    @json.SerializedName("name") val name: String = "",
    @json.SerializedName("x") val x: Int = 0,
    @json.SerializedName("rpflag") val rpflag: String = "*",
    @json.SerializedName("y") val y: Int = 0,
    @json.SerializedName("id") val id: String,
    @json.SerializedName("addr") val addr: String? = "",
    @json.SerializedName("poi_id") val poiId: String? = "",
    @json.SerializedName("beehive_id") val beehiveId: String? = "",
) {
    /**
     * Built from coordinates and name rather than id; x=1, y=2, name "A" gives "1,2,A".
     */
    val key: String get() = "$x,$y,$name"
}
