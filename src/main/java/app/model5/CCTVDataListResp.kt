/*
 * Gson maps a JSON body whose "items" array becomes a list of CCTVData records, each carrying one
 * camera's id, name, x and y values, road and provider names, availability flags, video type and
 * integer level and priority values.
 */
package app.model5

import com.google.gson.annotations.SerializedName

data class CCTVDataListResp(
    @SerializedName("items")
    val items: List<CCTVData>
) {

    /**
     * One element of the items array; every property is required in Kotlin, with no default
     * values.
     */
    data class CCTVData(
        @SerializedName("id")
        val id: String,

        @SerializedName("name")
        val name: String,

        @SerializedName("x")
        val x: Double,

        @SerializedName("y")
        val y: Double,

        @SerializedName("roadName")
        val roadName: String,

        @SerializedName("providerName")
        val providerName: String,

        @SerializedName("serviceAvailable")
        val serviceAvailable: Boolean,

        @SerializedName("vodAvailable")
        val vodAvailable: Boolean,

        @SerializedName("liveStreamingAvailable")
        val liveStreamingAvailable: Boolean,

        @SerializedName("videoType")
        val videoType: String,

        @SerializedName("mapLogicalLevel")
        val mapLogicalLevel: Int,

        @SerializedName("naviLogicalLevel")
        val naviLogicalLevel: Int,

        @SerializedName("priority")
        val priority: Int,
    )
}
