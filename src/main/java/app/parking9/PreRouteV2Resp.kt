package app.parking9

import com.google.gson.annotations.SerializedName as c_2

data class PreRouteV2Resp(
    @c_2("correct_end")
    val correctEnd: PreRouteLocation?,

    @c_2("poi")
    val poi: PoiPlace?
){
    /**
     * Each field, even x and y, may be null; check before use.
     */
    data class PreRouteLocation(
        @c_2("name")
        val name: String?,

        @c_2("rpflag")
        val rpflag: String?,

        @c_2("x")
        val x: Double?,

        @c_2("y")
        val y: Double?

    )
}
