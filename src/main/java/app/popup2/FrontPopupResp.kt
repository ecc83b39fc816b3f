package app.popup2

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Every field here is nullable, so callers must handle absent values.
 */
data class FrontPopupResp (
        @JsonField("id") val id: Int?,
        @JsonField("popup_type") val popupType: String?,
        @JsonField("popup_type_contents") val popupTypeContents : List<PopupTypeContentsResp>?,
) {
    /**
     * Up to two call-to-action buttons, each a URL/text pair; call2actionButtonAmount is the only
     * non-nullable field.
     */
    data class PopupTypeContentsResp(
            @JsonField("contents_type") val contentsType: String?,
            @JsonField("image_url") val imageUrl: String?,
            @JsonField("link_type") val linkType: String?,
            @JsonField("link_url") val linkUrl: String?,
            @JsonField("call2action_button_amount") val call2actionButtonAmount: Int,
            @JsonField("call2action_text_color") val call2actionTextColor: String?,
            @JsonField("call2action_background_color") val call2actionBackgroundColor: String?,
            @JsonField("call2action_button_1_url") val call2actionButton1Url: String?,
            @JsonField("call2action_button_1_text") val call2actionButton1Text: String?,
            @JsonField("call2action_button_2_url") val call2actionButton2Url: String?,
            @JsonField("call2action_button_2_text") val call2actionButton2Text: String?,

            @JsonField("description") val description: String?,
    )
}
