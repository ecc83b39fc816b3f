/*
 * Holds a route feedback payload for Gson, binding each property to the snake_case JSON key named
 * in its @SerializedName; c_time and c_dist nest a DriveCost object.
 */
package app.params

import com.google.gson.annotations.SerializedName

/**
 * Only route is a var, so it can be replaced after construction; drkey, via_list and the nullable
 * fields have defaults and may be left out by callers.
 */
data class RouteFeedbackParams(
    @SerializedName("drkey")    val drkey  : String? = null,
    @SerializedName("start")    val start  : Location2,
    @SerializedName("end")      val end    : Location2,
    @SerializedName("via_list") val viaList: List<Location2> = listOf(),

    @SerializedName("route")  var route  : String,
    @SerializedName("g_time") val gTime  : Int,
    @SerializedName("g_dist") val gDist  : Int,
    @SerializedName("g_fare") val gFare  : Int,
    @SerializedName("x")      val x      : Int? = null,
    @SerializedName("y")      val y      : Int? = null,
    @SerializedName("c_time") val cTime  : DriveCost,
    @SerializedName("c_dist") val cDist  : DriveCost? = null,
    @SerializedName("r_time") val rTime  : Int? = null,
    @SerializedName("r_dist") val rDist  : Int? = null,
    @SerializedName("fin_fare")val finFare: Int? = null,
    @SerializedName("ba_cnt") val baCnt  : Int,
    @SerializedName("retry_cnt") val retryCnt : Int
) {
    data class DriveCost(
        @SerializedName("map") val map: Int,
        @SerializedName("ar")  val ar : Int
    )
}
