/*
 * Maps a dam's JSON feature into Kotlin objects with Gson: a type, a geometry, and properties
 * holding the dam's identity, position, dates and CCTV cameras, each with its own point.
 * @SerializedName binds each field to its JSON key, so Kotlin names can change without affecting
 * parsing.
 */
package api.response

import com.google.gson.annotations.SerializedName

/**
 * Gson builds these reflectively, so a missing key can leave even a non-null property null.
 */
data class DamInfoResp(
    @SerializedName("type")
    val type: String,
    @SerializedName("geometry")
    val geometry: GeometryResp,
    @SerializedName("properties")
    val properties: PropertiesResp
) {
    /**
     * With coordinates typed Any, Gson yields generic lists whose numbers are Doubles, so callers
     * must cast by shape.
     */
    data class GeometryResp(
        @SerializedName("type")
        val type: String,
        @SerializedName("coordinates")
        val coordinates: Any
    )

    data class PropertiesResp(
        @SerializedName("damId")
        val damId: Int,
        @SerializedName("damName")
        val damName: String,
        @SerializedName("damX")
        val damX: Double,
        @SerializedName("damY")
        val damY: Double,
        @SerializedName("startDate")
        val startDate: String?,
        @SerializedName("endDate")
        val endDate: String?,
        @SerializedName("updateDate")
        val updateDate: String?,
        @SerializedName("collectedDate")
        val collectedDate: String?,
        @SerializedName("remarks")
        val remarks: String?,
        @SerializedName("cctvList")
        val cctvList: List<CctvListResp>?,
        @SerializedName("createdDate")
        val createdDate: String?,
        @SerializedName("updatedDate")
        val updatedDate: String?,
        @SerializedName("uniqueLinkIds")
        val uniqueLinkIds: List<String>?
    )

    data class CctvListResp(
        @SerializedName("cctvId")
        val cctvId: String,
        @SerializedName("cctvName")
        val cctvName: String?,
        @SerializedName("roadName")
        val roadName: String?,
        @SerializedName("offerName")
        val offerName: String?,
        @SerializedName("point")
        val point: Point
    ) {
        /**
         * Here coordinates must be a flat number list; nested arrays fail to parse.
         */
        data class Point(
            @SerializedName("type")
            val type: String?,
            @SerializedName("coordinates")
            val coordinates: List<Double>
        )
    }
}
