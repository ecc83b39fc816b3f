/*
 * Gson model that reads the JSON "keyword" array into the keywords list.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class SearchSuggestResp(
    @SerializedName("keyword") val keywords: List<String>
)
