/*
 * Gson model for a front popup response: an id, a popup type and a list of content entries. Each
 * field is mapped from its JSON key through @SerializedName, and every field is nullable except
 * call2actionButtonAmount.
 */
package app.popup2

import com.google.gson.annotations.SerializedName

data class FrontPopupResp (
        @SerializedName("id") val id: Int?,
        @SerializedName("popup_type") val popupType: String?,
        @SerializedName("popup_type_contents") val popupTypeContents : List<PopupTypeContentsResp>?,
) {
    /**
     * One content entry: an image, a link with its type, a description, and call-to-action styling
     * with two buttons, each given as a URL and text pair.
     */
    data class PopupTypeContentsResp(
            @SerializedName("contents_type") val contentsType: String?,
            @SerializedName("image_url") val imageUrl: String?,
            @SerializedName("link_type") val linkType: String?,
            @SerializedName("link_url") val linkUrl: String?,
            @SerializedName("call2action_button_amount") val call2actionButtonAmount: Int,
            @SerializedName("call2action_text_color") val call2actionTextColor: String?,
            @SerializedName("call2action_background_color") val call2actionBackgroundColor: String?,
            @SerializedName("call2action_button_1_url") val call2actionButton1Url: String?,
            @SerializedName("call2action_button_1_text") val call2actionButton1Text: String?,
            @SerializedName("call2action_button_2_url") val call2actionButton2Url: String?,
            @SerializedName("call2action_button_2_text") val call2actionButton2Text: String?,

            @SerializedName("description") val description: String?,
    )
}
