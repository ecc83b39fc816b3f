/*
 * Gson model of a button's text and optional link, converted to ButtonInfo.
 */
package api.response

import app.home2.ButtonInfo
import com.google.gson.annotations.SerializedName

data class ButtonInfoResp(
    @SerializedName("text") val btnText: String,
    @SerializedName("action_link") val actionLink: String?
) {
    /**
     * The keyword comes from the caller, not from the JSON.
     */
    fun toButtonInfo(keyword: String?) = ButtonInfo(
        keyword = keyword,
        btnText = btnText,
        actionLink = actionLink
    )
}
