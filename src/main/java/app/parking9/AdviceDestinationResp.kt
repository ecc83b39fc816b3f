/*
 * Gson-mapped response holding a list of advice entries read from "advice_list". Each entry
 * carries a required type string, an optional reason, and two optional lists, one of PoiPlace
 * values and one of VerticalPlace values.
 */
package app.parking9

import com.google.gson.annotations.SerializedName

data class AdviceDestinationResp(
    @SerializedName("advice_list")
    val items: List<AdviceDestinationItemResp>
) {
    /**
     * One advice entry; both place lists are nullable, so either may be absent.
     */
    data class AdviceDestinationItemResp(
        @SerializedName("poi_list")
        val poiList: List<PoiPlace>?,
        @SerializedName("reason")
        val reason: String?,
        @SerializedName("type")
        val type: String,
        @SerializedName("vertical_place_list")
        val verticalPlaceList: List<VerticalPlace>?
    ) {
        /**
         * Place with required name, vertical code and id, integer x/y, optional addresses and
         * distance.
         */
        data class VerticalPlace(
            @SerializedName("addr")
            val addr: String?,
            @SerializedName("distance")
            val distance: Int?,
            @SerializedName("name")
            val name: String,
            @SerializedName("rn_addr")
            val rnAddr: String?,
            @SerializedName("vertical_code")
            val verticalCode: String,
            @SerializedName("vertical_id")
            val verticalId: Int,
            @SerializedName("x")
            val x: Int,
            @SerializedName("y")
            val y: Int
        )
    }
}
