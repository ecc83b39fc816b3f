/*
 * Models a render message read from JSON: the outer body holds type, style, time-to-live and raw
 * text, and data nests titles, content, background, media, list items, buttons and quick replies
 * built from the small text, thumbnail, action and button types below. Whether it shows as a main
 * or a sub view is decided by isSubVT.
 */
package com.kakao.i.message

import androidx.annotation.Keep
import app.launch.RuntimeMethodMarker
import com.kakao.i.template.SubViewTemplateTester
import com.google.gson.annotations.SerializedName

@Keep
class RenderBody : TemplateBody() {
    /**
     * Only STYLE_INTERIM is read in this class, by isSubVT; the other constants are values for
     * callers to compare against.
     */
    companion object {
        const val STYLE_BASIC = "BASIC"
        const val STYLE_INTERIM = "INTERIM"

        const val TYPE_FULL_TEXT = "FULL_TEXT"
        const val TYPE_IMAGE = "IMAGE"
        const val TYPE_IMAGE_TEXT = "IMAGE_TEXT"
        const val TYPE_KEYWORD_TEXT = "KEYWORD_TEXT"
        const val TYPE_LIST = "LIST"
        const val TYPE_MODIFICATION_GUIDE = "Vendor.HeyKakao.Talk.ModificationGuide"
        const val TYPE_CAROUSEL = "CAROUSEL"
    }
    var ttl: Long = 0
    var rawString: String? = null
    /**
     * type is lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    @get:RuntimeMethodMarker
    lateinit var type: String
    var style: String? = null
    var data: RenderData? = null

    val isMainVT get() = !isSubVT
    /**
     * The || short-circuits: when style is INTERIM the result is true without reading type;
     * otherwise type is read and must already be set.
     */
    val isSubVT get() = style == STYLE_INTERIM || SubViewTemplateTester.isForcedSubVT(type)

    class RenderData : DefaultBody() {
        var title: TemplateText? = null
        var source: TemplateText? = null
        var subtitle: TemplateText? = null
        var content: Content? = null
        var background: Background? = null
        var multimedia: TemplateMedia? = null
        var items: Array<TemplateItem>? = null
        var itemLayout: String? = null
        var button1: TemplateButton? = null
        var button2: TemplateButton? = null
        var button3: TemplateButton? = null
        // Built fresh on each read, in button order, skipping nulls; with only button2 and button3
        // set it yields a two-item list starting with button2.
        val buttons get() = listOfNotNull(button1, button2, button3)
        var quickReplies: Array<TemplateButton>? = null
        var utterance: String? = null
        var meta: Meta? = null
    }

    class Background : DefaultBody() {
        var thumbnail: BackgroundThumbnail? = null
        /**
         * Gson reads and writes this field under the JSON name imageUrl, not url.
         */
        @SerializedName(value = "imageUrl")
        var url: String? = null
        var color: String? = null
    }

    open class Thumbnail : DefaultBody() {
        var small: String? = null
        var medium: String? = null
        var large: String? = null
    }

    class BackgroundThumbnail : Thumbnail()
    class IconThumbnail : Thumbnail()
    class MediaThumbnail : Thumbnail()

    class Action : DefaultBody() {
        var url: String? = null
    }

    class TemplateItem : DefaultBody() {
        var imageUrl: String? = null
        var action: Action? = null
        var head: TemplateText? = null
        var primaryText: TemplateText? = null
        var secondaryText: TemplateText? = null
        var tertiaryText: TemplateText? = null
        var tail: TemplateText? = null
        var thumbnail: MediaThumbnail? = null
    }

    class TemplateText() : DefaultBody() {
        var iconUrl: String? = null
        var thumbnail: IconThumbnail? = null
        var styledText: String? = null
        var plainText: String? = null
        /**
         * Copies the four fields, but thumbnail ends up as the same object as in other, not a
         * copy.
         */
        constructor(other: TemplateText) : this() {
            iconUrl = other.iconUrl
            thumbnail = other.thumbnail
            styledText = other.styledText
            plainText = other.plainText
        }
    }

    class Content : DefaultBody() {
        var primaryText: TemplateText? = null
        var secondaryText: TemplateText? = null
        var paragraph: TemplateText? = null
    }

    class Meta : DefaultBody() {
        var webUrl: String? = null
        var mobileUrl: String? = null
        var plainText: String? = null
    }

    class TemplateMedia : DefaultBody() {
        var mediaUrl: String? = null
            /**
             * The setter is private, so only code inside this class or reflective deserialization
             * such as Gson can set it.
             */
            private set
        var mediaType: String? = null
        var thumbnail: MediaThumbnail? = null
    }

    class TemplateButton : DefaultBody() {
        var thumbnail: IconThumbnail? = null
        var iconUrl: String? = null
        var plainText: String? = null
        var action: Action? = null
    }
}
