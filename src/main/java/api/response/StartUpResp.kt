package api.response

import com.google.gson.annotations.SerializedName as JsonName

/**
 * teltevio_hints and media_hints share MediaHintResp. Category elements are untyped (Any), so
 * callers must check element types themselves.
 */
data class StartUpResp(
    @JsonName("splash") val splash: List<SplashResp>?,
    @JsonName("front_popup") val frontPopup: FrontPopupResp?,
    @JsonName("category") val category: List<Any>? = null,
    @JsonName("teltevio_hints") val teltevioHints: List<MediaHintResp>? = null,
    @JsonName("media_hints") val mediaHints: List<MediaHintResp>? = null,

    @JsonName("public_key") val publicKey: String?,
    @JsonName("latest_update") val latestUpdate: LatestUpdateResp?,
    @JsonName("ubi_config") val ubiConfig: UbiConfigResp?,
) {
    /**
     * Schedule and update times stay raw strings and are not parsed here.
     */
    data class SplashResp(
        @JsonName("bg_color") val bgColor: String?,
        @JsonName("logo_image_url") val logoImageUrl: String?,
        @JsonName("custom_image_url") val customImageUrl: String?,                        // Nullable
        @JsonName("custom_image_align") val customImageAlign: String?,
        @JsonName("start_at") val startAt: String?,
        @JsonName("end_at") val endAt: String?,
        @JsonName("updated_at") val updatedAt: String?,
        @JsonName("id") val id: Long?
    )

    data class FrontPopupResp(
        @JsonName("id") val id: Int?,
        @JsonName("popup_type") val popupType: String?,
        @JsonName("popup_type_contents") val popupTypeContents: List<PopupTypeContentsResp>?,
    ) {
        /**
         * Only call2actionButtonAmount is a non-null Int. Up to two call-to-action buttons are
         * described, each by a url and text pair with numbered keys; every other field here may be
         * null.
         */
        data class PopupTypeContentsResp(
            @JsonName("contents_type") val contentsType: String?,
            @JsonName("image_url") val imageUrl: String?,
            @JsonName("link_type") val linkType: String?,
            @JsonName("link_url") val linkUrl: String?,
            @JsonName("call2action_button_amount") val call2actionButtonAmount: Int,
            @JsonName("call2action_text_color") val call2actionTextColor: String?,
            @JsonName("call2action_background_color") val call2actionBackgroundColor: String?,
            @JsonName("call2action_button_1_url") val call2actionButton1Url: String?,
            @JsonName("call2action_button_1_text") val call2actionButton1Text: String?,
            @JsonName("call2action_button_2_url") val call2actionButton2Url: String?,
            @JsonName("call2action_button_2_text") val call2actionButton2Text: String?,
            @JsonName("description") val description: String?,
        )
    }

    /**
     * challenge falls back to false when the constructor gets no value for it.
     */
    data class UbiConfigResp(
        @JsonName("challenge") val challenge: Boolean = false,
    )

    data class MediaHintResp(
        @JsonName("activity") val activity: String?,
        @JsonName("hints") val hints: List<HintResp>? = null
    ) {
        /**
         * display is non-null while voice may be null, so a hint can carry display text without
         * any voice text.
         */
        data class HintResp(
            @JsonName("display") val display: String,
            @JsonName("voice") val voice: String?
        )
    }

    data class LatestUpdateResp(
        @JsonName("web_noti") val webNoti: String?,
        @JsonName("event_noti") val eventNoti: String?,
        @JsonName("navigation_voice") val navigationVoice: String?,
        @JsonName("car_ion", alternate = ["car_icon"]) val carIcon: String?,
    )}
