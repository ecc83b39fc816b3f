/*
 * Holds one spot result: mobile time, sector, building and level names, spot id, number, name, x/y
 * position, feature id and ccs, all defaulting to zero or empty.
 */
package seldenia.android.jupiter_android_v2.data

data class NeptuneOutput(
    val mobile_time: Long = 0L,
    val sector_name: String = "",
    val building_name: String = "",
    val level_name: String = "",
    val spot_id: Int = 0,
    val spot_number: Int = 0,
    val spot_name: String = "",
    val spot_x: Int = 0,
    val spot_y: Int = 0,
    val spot_feature_id: Int = 0,
    val ccs: Float = 0.0f
){
    /**
     * One field per line, but spot_x and spot_y share a line, and spot_feature_id is printed under
     * the label structure_feature_id.
     */
    override fun toString(): String {
        return "mobile_time : $mobile_time\n" +
                "sector_name : $sector_name\n" +
                "building_name : $building_name\n" +
                "level_name : $level_name\n" +
                "spot_id : $spot_id\n" +
                "spot_number : $spot_number\n" +
                "spot_name : $spot_name\n" +
                "spot_x : $spot_x, spot_y : $spot_y\n" +
                "structure_feature_id : $spot_feature_id\n" +
                "ccs : $ccs"
    }
}
