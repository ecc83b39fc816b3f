/*
 * Request body for an error report, which Gson serializes with each property written under its
 * SerializedName key.
 */
package app.report

import com.google.gson.annotations.SerializedName

/**
 * Only the map version, title and comment must be supplied. The three list fields default to null,
 * and Gson's default settings leave null fields out of the JSON.
 */
data class ErrorReportRequestData(
    @SerializedName("network_ver")
    val networkVer : List<Int> = listOf(-1),
    @SerializedName("map_ver")
    val mapVer : List<String>,
    @SerializedName("report_code")
    val reportCode : Int = 1,
    @SerializedName("option_code")
    val optionCode : Int = 0,
    @SerializedName("title")
    val title : String,
    @SerializedName("comment")
    val comment : String,
    @SerializedName("continue")
    val isContinue : Boolean = false,
    @SerializedName("file_list")
    val fileList : List<String>? = null,
    @SerializedName("xy_list")
    val xyList : List<Coordinate>? = null,
    @SerializedName("file_time_list")
    val fileTimeList : List<String>? = null,
) {
    /**
     * One x/y pair for xy_list, with both values kept as nullable strings.
     */
    data class Coordinate(
        @SerializedName("x")
        val x : String? = null,
        @SerializedName("y")
        val y : String? = null
    )
}
