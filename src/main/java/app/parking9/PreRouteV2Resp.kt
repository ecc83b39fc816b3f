/*
 * Gson maps the JSON keys correct_end and poi into two nullable fields, the nested
 * PreRouteLocation and a PoiPlace.
 */
package app.parking9

import com.google.gson.annotations.SerializedName

data class PreRouteV2Resp(
    @SerializedName("correct_end")
    val correctEnd: PreRouteLocation?,

    @SerializedName("poi")
    val poi: PoiPlace?
){
    /**
     * All four fields are nullable, so check x and y before using them as coordinates.
     */
    data class PreRouteLocation(
        @SerializedName("name")
        val name: String?,

        @SerializedName("rpflag")
        val rpflag: String?,

        @SerializedName("x")
        val x: Double?,

        @SerializedName("y")
        val y: Double?

    )
}
