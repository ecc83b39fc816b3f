/*
 * Button label and a nullable action link, mapped from JSON by Gson.
 */
package app.parking9

import com.google.gson.annotations.SerializedName

data class ButtonInfoResp(
    @SerializedName("text")
    val btnText: String,
    @SerializedName("action_link")
    val actionLink: String?
)
