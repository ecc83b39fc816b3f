/*
 * Holds a search-suggestion reply that Gson fills from the JSON keys: a list of plain suggestion
 * strings beside a list of place records.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class SearchSuggestPlaceResp(
    @SerializedName("items") val items: List<String>,
    @SerializedName("places") val places: List<PlaceResp>
) {
    /**
     * x and y are whole numbers taken as given and paired with the coord_system string.
     */
    data class PlaceResp(
        @SerializedName("name") val name: String,
        @SerializedName("idx") val idx: Int,
        @SerializedName("id") val id: String,
        @SerializedName("jibun") val jibun: String,
        @SerializedName("road") val road: String,
        @SerializedName("distance") val distance: Int,
        @SerializedName("coord_system") val coord_system: String,
        @SerializedName("x") val x: Int,
        @SerializedName("y") val y: Int,
    )
}
