/*
 * Nullable text and action link, read from JSON keys by Gson.
 */
package app.parking9

import com.google.gson.annotations.SerializedName

data class BubbleInfo(
    @SerializedName("action_link")
    val actionLink: String?,
    @SerializedName("text")
    val text: String?
)
