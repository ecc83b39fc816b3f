/*
 * Models one page of valet zones: the zone list plus page and element totals.
 */
package valet2

import com.google.gson.annotations.SerializedName

data class ValetZonesResp(
    @SerializedName("content")
    val content: List<ValetZoneResp>,
    @SerializedName("total_page")
    val totalPage: Int,
    @SerializedName("total_elements")
    val totalElements: Int
) {
    /**
     * One zone entry, whose properties keep the JSON key names unchanged, including the Long
     * parking lot id.
     */
    data class ValetZoneResp(
        @SerializedName("ext_parking_lot_id")
        val ext_parking_lot_id: Long,
        @SerializedName("status")
        val status: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("list_image")
        val list_image: String,
        @SerializedName("list_description")
        val list_description: String
    )
}
