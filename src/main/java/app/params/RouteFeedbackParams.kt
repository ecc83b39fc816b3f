package app.params

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only the fields without defaults must be passed. Because route is a var, reassigning it changes
 * equals and hashCode, which breaks lookups in hashed collections.
 */
data class RouteFeedbackParams(
    @c_2("drkey")    val drkey  : String? = null,
    @c_2("start")    val start  : Location2,
    @c_2("end")      val end    : Location2,
    @c_2("via_list") val viaList: List<Location2> = listOf(),

    @c_2("route")  var route  : String,
    @c_2("g_time") val gTime  : Int,
    @c_2("g_dist") val gDist  : Int,
    @c_2("g_fare") val gFare  : Int,
    @c_2("x")      val x      : Int? = null,
    @c_2("y")      val y      : Int? = null,
    @c_2("c_time") val cTime  : DriveCost,
    @c_2("c_dist") val cDist  : DriveCost? = null,
    @c_2("r_time") val rTime  : Int? = null,
    @c_2("r_dist") val rDist  : Int? = null,
    @c_2("fin_fare")val finFare: Int? = null,
    @c_2("ba_cnt") val baCnt  : Int,
    @c_2("retry_cnt") val retryCnt : Int
) {
    /**
     * Both values are required non-null Ints. cTime must carry one, and cDist may be null.
     */
    data class DriveCost(
        @c_2("map") val map: Int,
        @c_2("ar")  val ar : Int
    )
}
