/*
 * Holds one category filter entry from a JSON response; only category_code is declared non-null.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class CategoryFilterResp(
    @SerializedName("category_code") val categoryCode: Int,
    @SerializedName("filter_str") val filterStr: String?,
    @SerializedName("action_link") val actionLink: String?
)
