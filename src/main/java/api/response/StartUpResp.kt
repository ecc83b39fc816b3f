/*
 * Gson-mapped model of a startup response, holding splash entries, an optional front popup,
 * category data, two hint lists, a public key, latest-update values and a UBI config. Gson fills
 * each nested class from its matching JSON object through the @SerializedName keys. Nothing here
 * validates or converts values, so timestamps, colours and URLs stay raw strings for callers to
 * interpret.
 */
package api.response

import com.google.gson.annotations.SerializedName

/**
 * teltevio_hints and media_hints share MediaHintResp. Category elements are untyped (Any), so
 * callers must check element types themselves.
 */
data class StartUpResp(
    @SerializedName("splash") val splash: List<SplashResp>?,
    @SerializedName("front_popup") val frontPopup: FrontPopupResp?,
    @SerializedName("category") val category: List<Any>? = null,
    @SerializedName("teltevio_hints") val teltevioHints: List<MediaHintResp>? = null,
    @SerializedName("media_hints") val mediaHints: List<MediaHintResp>? = null,

    @SerializedName("public_key") val publicKey: String?,
    @SerializedName("latest_update") val latestUpdate: LatestUpdateResp?,
    @SerializedName("ubi_config") val ubiConfig: UbiConfigResp?,
) {
    /**
     * start_at, end_at and updated_at stay unparsed strings, so any time-window check on a splash
     * entry has to parse them elsewhere.
     */
    data class SplashResp(
        @SerializedName("bg_color") val bgColor: String?,
        @SerializedName("logo_image_url") val logoImageUrl: String?,
        @SerializedName("custom_image_url") val customImageUrl: String?,                        // Nullable
        @SerializedName("custom_image_align") val customImageAlign: String?,
        @SerializedName("start_at") val startAt: String?,
        @SerializedName("end_at") val endAt: String?,
        @SerializedName("updated_at") val updatedAt: String?,
        @SerializedName("id") val id: Long?
    )

    /**
     * popup_type_contents may be absent, so popupTypeContents can be null as well as empty.
     */
    data class FrontPopupResp(
        @SerializedName("id") val id: Int?,
        @SerializedName("popup_type") val popupType: String?,
        @SerializedName("popup_type_contents") val popupTypeContents: List<PopupTypeContentsResp>?,
    ) {
        /**
         * call2actionButtonAmount is a non-null Int, so a missing key reads as 0 rather than null.
         * Button slots 1 and 2 each pair a URL with a text.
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

    /**
     * Because every parameter has a default, Kotlin generates a no-arg constructor that Gson can
     * use, so a missing "challenge" key leaves it false.
     */
    data class UbiConfigResp(
        @SerializedName("challenge") val challenge: Boolean = false,
    )

    /**
     * The same shape is used for both the teltevio_hints and media_hints arrays, and hints is null
     * when the key is absent.
     */
    data class MediaHintResp(
        @SerializedName("activity") val activity: String?,
        @SerializedName("hints") val hints: List<HintResp>? = null
    ) {
        data class HintResp(
            @SerializedName("display") val display: String,
            @SerializedName("voice") val voice: String?
        )
    }

    /**
     * carIcon is read from either "car_ion" or "car_icon", but is written back under "car_ion".
     */
    data class LatestUpdateResp(
        @SerializedName("web_noti") val webNoti: String?,
        @SerializedName("event_noti") val eventNoti: String?,
        @SerializedName("navigation_voice") val navigationVoice: String?,
        @SerializedName("car_ion", alternate = ["car_icon"]) val carIcon: String?,
    )}
