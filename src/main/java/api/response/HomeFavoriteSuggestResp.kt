/*
 * Gson maps this suggestion reply onto an id, message text and action string.
 */
package api.response

import com.google.gson.annotations.SerializedName

data class HomeFavoriteSuggestResp(
    @SerializedName("id") val id: String,
    @SerializedName("message") val message: String,
    @SerializedName("action") val action: String
)
