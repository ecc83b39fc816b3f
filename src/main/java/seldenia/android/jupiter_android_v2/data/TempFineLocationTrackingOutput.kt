/*
 * Holds one fine location tracking result (position, level, heading, timing and compensation
 * values) with a comma-joined form for saving and a labelled multi-line form for reading.
 */
package seldenia.android.jupiter_android_v2.data

data class TempFineLocationTrackingOutput (
    var index: Int = 0,
    var mobile_time: Long = 0L,
    var building_name: String = "",
    var level_name: String = "",
    var scc: Float = 0.0f,
    var x: Float = 0.0f,
    var y: Float = 0.0f,
    var absolute_heading: Float = 0.0f,
    var calculated_time: Float = 0.0f,
    var search_direction: Int = 0,
    var sc_compensation: Float = 1.0f,
    var cumulative_length: Float = 0.0f,
    var channel_condition: Boolean = false,
){
    /**
     * Writes twelve fields in this order; sc_compensation is left out here though toString shows
     * it, so a saved line has no slot for it.
     */
    fun toSaveString(): String {
        return "${index},${mobile_time},${building_name},${level_name},${scc},${x},${y},${absolute_heading},${calculated_time},${search_direction},${cumulative_length},${channel_condition}"
    }

    /**
     * Puts each field on its own line as name : value, except x and y, which share one line.
     */
    override fun toString(): String {
        return "index : ${index}\nmobile_time : ${mobile_time}\nbuilding_name : ${building_name}\nlevel_name : ${level_name}\nscc : ${scc}\nx : ${x}, y : ${y}\nabsolute_heading : ${absolute_heading}\ncalculated_time : ${calculated_time}\nsearch_direction : ${search_direction}\nsc_compensation : ${sc_compensation}\ncumulative_length : ${cumulative_length}\nchannel_condition : ${channel_condition}"
    }
}
