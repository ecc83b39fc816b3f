package valet2

import com.google.gson.annotations.SerializedName as c_2

/**
 * All three fields are non-null constructor arguments with no defaults.
 */
data class ValetZonesResp(
    @c_2("content")
    val content: List<ValetZoneResp>,
    @c_2("total_page")
    val totalPage: Int,
    @c_2("total_elements")
    val totalElements: Int
) {
    /**
     * Every field here is non-null and has no default.
     */
    data class ValetZoneResp(
        @c_2("ext_parking_lot_id")
        val ext_parking_lot_id: Long,
        @c_2("status")
        val status: String,
        @c_2("name")
        val name: String,
        @c_2("list_image")
        val list_image: String,
        @c_2("list_description")
        val list_description: String
    )
}
