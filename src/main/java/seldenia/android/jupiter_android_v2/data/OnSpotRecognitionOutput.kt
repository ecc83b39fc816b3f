/*
 * Holds one on-spot recognition result: building and level names, a spot id and distance, and
 * three four-element integer lists for range and down/up direction. Every field has a default, so
 * an empty result can be built with no arguments.
 */
package seldenia.android.jupiter_android_v2.data

data class OnSpotRecognitionOutput(
    val mobile_time: Long = 0L,
    val building_name: String = "",
    val level_name: String = "",
    val linked_level_name: String = "",
    val spot_id: Int = 0,
    val spot_distance: Float = 70.0f,
    var spot_range : List<Int> = listOf(0,0,0,0),
    var spot_direction_down: List<Int> = listOf(0,0,0,0),
    var spot_direction_up: List<Int> = listOf(0,0,0,0)
){
    override fun toString(): String {
        // Fields are joined with spaced "//" separators, and spot_range is printed under the label
        // search_range.
        return "mobile_time : $mobile_time  " +
                "//building_name : $building_name  " +
                "// level_name : $level_name  " +
                "//linked_level_name : $linked_level_name  " +
                "//spot_id : $spot_id " +
                "// spot_distance : $spot_distance  " +
                "search_range : $spot_range " +
                "// spot_direction_list_down : $spot_direction_down  " +
                "// spot_direction_list_up : $spot_direction_up"
    }
}
