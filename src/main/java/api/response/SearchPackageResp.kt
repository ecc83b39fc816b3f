/*
 * Converts a Gson-read search package response into the SearchPackage domain model. Conversion
 * runs top-down: the response builds its categories, and each category builds its items. The
 * caller's poiId is passed down so every category gets it as confirmId, and each item is given the
 * name of its enclosing category.
 */
package api.response

import com.google.gson.annotations.SerializedName
import app.search2.SearchPackage

data class SearchPackageResp(
    @SerializedName("img_url") val imgUrl: String? = null,
    @SerializedName("title") val title:String? = null,
    @SerializedName("title_color") val titleColor: String? = null,
    @SerializedName("sub_title") val subTitle: String? = null,
    @SerializedName("analysis_key") val analysisKey: String? = null,
    @SerializedName("package_category_list") val packageList: List<CategoryResp>? = null
) {

    /**
     * A missing analysis_key becomes an empty string and a missing package_category_list becomes
     * an empty category list. imgUrl, title, titleColor and subTitle pass through unchanged, null
     * included.
     */
    fun toDomain(poiId: String) = SearchPackage(
        poiId = poiId,
        imgUrl = imgUrl,
        title = title,
        titleColor = titleColor,
        subTitle = subTitle,
        analysisKey = analysisKey ?: "",
        categories = packageList?.map { it.toDomainModel(poiId) } ?: emptyList()
    )

    /**
     * Unlike the top-level fields, category_name and packages are declared non-null with no
     * defaults. action_link alone may be absent, in which case actionLink is null.
     */
    data class CategoryResp (
        @SerializedName("category_name") val category: String,
        @SerializedName("packages") val items: List<ItemResp>,
        @SerializedName("action_link") val packageActionLink: String? = null
    ) {

        // at most two items per category are mapped
        fun toDomainModel(poiId: String) = SearchPackage.Category(
            confirmId = poiId,
            name = category,
            items = items.take(2).map { it.toDomainModel(category)},
            actionLink = packageActionLink
        )

        // Each field is copied one-to-one into SearchPackage.Item except desc, which becomes
        // poiName. The category name is supplied by the caller rather than read from this item's
        // JSON.
        data class ItemResp (
            @SerializedName("coord_system") val coordSystem: String,
            @SerializedName("x") val x: Int,
            @SerializedName("y") val y: Int,
            @SerializedName("vertical_code") val code: String,
            @SerializedName("package_id") val id: Int,
            @SerializedName("package_name") val name: String,
            @SerializedName("desc1") val desc: String,
            @SerializedName("location_id") val locationId: Long
        ) {

            // categoryName comes from the enclosing category; desc1 is the item's place name.
            fun toDomainModel(categoryName: String) = SearchPackage.Item(
                coordSystem = coordSystem,
                id = id,
                x = x,
                y = y,
                code = code,
                name = name,
                poiName = desc,
                category = categoryName,
                locationId = locationId
            )
        }
    }
}
