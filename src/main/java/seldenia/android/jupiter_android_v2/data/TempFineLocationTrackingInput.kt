/*
 * Holds the parameters of one fine location tracking request plus its trajectory history, and
 * writes the scalar and list fields as a single comma-joined line.
 */
package seldenia.android.jupiter_android_v2.data

data class TempFineLocationTrackingInput (
    val user_id: String = "",
    val mobile_time: Long = 0L,
    val sector_id: Int = 0,
    var building_name: String = "",
    var level_name_list: List<String> = listOf(""),
    var phase: Int = 0,
    var sc_compensation_list: List<Float>,
    var tail_index: Int = 0,
    var search_range: List<Int> = listOf(0, 0, 0, 0),
    var search_direction_list: List<Int>,
    var normalization_scale: Float = 1.0f,
    var device_min_rss: Int = -90,
    var inputTrajectoryInfo: ArrayList<TrajectoryInfo>
){

    fun getInputPhase(): Int{
        return phase
    }

    /**
     * Returns the stored list itself, so a caller's edits change this object.
     */
    fun getArrayTrajectoryInfo(): ArrayList<TrajectoryInfo> {
        return inputTrajectoryInfo
    }

    /**
     * Lists print with brackets and comma-space separators, so the default search_range becomes
     * [0, 0, 0, 0] and the line cannot be split back on commas; device_min_rss and
     * inputTrajectoryInfo are omitted.
     */
    fun toSaveString(): String {
        return "$user_id,$mobile_time,$sector_id,$building_name,$level_name_list,$phase,$normalization_scale,$sc_compensation_list,$tail_index,$search_range,$search_direction_list"
    }
    override fun toString(): String {
        return "$user_id,$mobile_time,$sector_id,$building_name,$level_name_list,$phase,$normalization_scale,$sc_compensation_list,$tail_index,$search_range,$search_direction_list"
    }
}
