package api.response

import com.google.gson.annotations.SerializedName as c_2

data class DamInfoResp(
    @c_2("type")
    val type: String,
    @c_2("geometry")
    val geometry: GeometryResp,
    @c_2("properties")
    val properties: PropertiesResp
) {
    /**
     * coordinates is typed Any because its nesting depends on type, a flat number list for a point
     * and nested lists for lines or polygons, so callers must check its shape before casting.
     */
    data class GeometryResp(
        @c_2("type")
        val type: String,
        @c_2("coordinates")
        val coordinates: Any
    )

    /**
     * Only damId, damName, damX and damY are non-null; every other property, including both lists,
     * may be null.
     */
    data class PropertiesResp(
        @c_2("damId")
        val damId: Int,
        @c_2("damName")
        val damName: String,
        @c_2("damX")
        val damX: Double,
        @c_2("damY")
        val damY: Double,
        @c_2("startDate")
        val startDate: String?,
        @c_2("endDate")
        val endDate: String?,
        @c_2("updateDate")
        val updateDate: String?,
        @c_2("collectedDate")
        val collectedDate: String?,
        @c_2("remarks")
        val remarks: String?,
        @c_2("cctvList")
        val cctvList: List<CctvListResp>?,
        @c_2("createdDate")
        val createdDate: String?,
        @c_2("updatedDate")
        val updatedDate: String?,
        @c_2("uniqueLinkIds")
        val uniqueLinkIds: List<String>?
    )

    data class CctvListResp(
        @c_2("cctvId")
        val cctvId: String,
        @c_2("cctvName")
        val cctvName: String?,
        @c_2("roadName")
        val roadName: String?,
        @c_2("offerName")
        val offerName: String?,
        @c_2("point")
        val point: Point
    ) {
        /**
         * Unlike GeometryResp, coordinates here is always a flat number list.
         */
        data class Point(
            @c_2("type")
            val type: String?,
            @c_2("coordinates")
            val coordinates: List<Double>
        )
    }
}
