/*
 * Gson model of a tab, in which the JSON key "categories" fills the catalogs list.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class TabResp(
    @SerializedName("code") val code: String,
    @SerializedName("categories") val catalogs: List<CatalogResp>,
)
