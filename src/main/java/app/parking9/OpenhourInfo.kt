/*
 * Gson model of one opening-hours record, with nullable time strings and a period type.
 */
package app.parking9

import com.google.gson.annotations.SerializedName

data class OpenhourInfo(
        @SerializedName("break_time_str") val breakTimeStr: String?,
        @SerializedName("close_time_str") val closeTimeStr: String?,
        @SerializedName("display") val display: String?,
        @SerializedName("open_time_str") val openTimeStr: String?,
        @SerializedName("period_type") val periodType: String = "NONE"
)
