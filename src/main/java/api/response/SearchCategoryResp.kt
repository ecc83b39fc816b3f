/*
 * Reads a search category from JSON through Gson and turns it into the app's PlaceCategory with
 * toCategory, which copies each field across and rebuilds the nested sort options as
 * PlaceCategory.SortOption values.
 */
package api.response

import app.search2.PlaceCategory
import com.google.gson.annotations.SerializedName

data class SearchCategoryResp(
    @SerializedName("action_link")
    val actionLink: String? = null,
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("depth")
    val depth: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("symbol")
    val symbol: String?,
    @SerializedName("dark_symbol")
    val dark_symbol: String?,
    @SerializedName("parent")
    val parent: Int? = null,
    @SerializedName("sort_list")
    val options: List<SortOptionResp>? = emptyList(),
    @SerializedName("radius")
    val radius: Int,
) {

    data class SortOptionResp(
        @SerializedName("name")
        val name: String,
        @SerializedName("type")
        val type: String,
    )

    /**
     * Arguments are passed by position, so their order must follow PlaceCategory's constructor; a
     * null sort_list becomes an empty list.
     */
    fun toCategory(): PlaceCategory {
        return PlaceCategory(
            actionLink,
            code,
            depth,
            name,
            symbol,
            dark_symbol,
            parent,
            options?.map {
                // Each sort option keeps its name and type unchanged.
                PlaceCategory.SortOption(it.name, it.type)
            } ?: listOf(),
            radius,
        )
    }

}
