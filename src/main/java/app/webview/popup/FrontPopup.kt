/*
 * Describes a popup payload that Gson can map from JSON and that can be passed around as
 * Serializable, holding an optional id, a layout type and a list of content entries. The enum
 * constants carry @SerializedName so Gson maps wire strings such as "part" or "IN-APP" onto them
 * directly. The companion converters map the same raw strings by hand, returning null for an
 * unknown value, or BLACK in the colour case.
 */
package app.webview.popup

import android.graphics.Color
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FrontPopup(
    val id: Int?,
    val popupType: PopupType?,
    val contents: List<PopupContents>?
) : Serializable {
    enum class PopupType {
        @SerializedName("part")
        PART,
        @SerializedName("roll")
        ROLL
    }

    data class PopupContents(
        val contentsType: ContentsType?,
        val contentImgUrl: String?,
        val contentLinkType: LinkType?,
        val contentLink: String?,
        val btnActionCount: Int,
        val actionTxtColor: String?,
        val btnBgColor: BackgroundColor,
        val btn1Url: String?,
        val btn1Txt: String?,
        val btn2Url: String?,
        val btn2Txt: String?,
        val description: String?
    ) : Serializable

    enum class ContentsType {
        @SerializedName("image")
        IMAGE
    }

    // 링크타입
    enum class LinkType {
        @SerializedName("IN-APP")
        IN_APP,
        @SerializedName("WEB-BROWSER")
        WEB_BROWSER
    }

    //  팝업 배경 컬러
    enum class BackgroundColor {
        BLACK, WHITE;

        fun toColorInt(): Int {
            return when (this) {
                // Both values are semi-transparent ARGB colours: alpha 0x80 is 128 of 255, about
                // half opacity, and alpha 0x33 below is 51, about a fifth.
                BLACK -> Color.parseColor("#80000000")
                WHITE -> Color.parseColor("#33FFFFFF")
            }
        }
    }

    companion object {

        /**
         * Matching is case-insensitive, so "white" and "White" both give WHITE; null or any other
         * text, including "black", falls back to BLACK.
         */
        fun convertColorType(txtColor: String?) = when (txtColor?.uppercase()) {
            "WHITE" -> BackgroundColor.WHITE
            else -> BackgroundColor.BLACK
        }
        /**
         * Unlike the colour converter, this and the two converters below match case-sensitively,
         * so "PART" returns null.
         */
        fun convertPopupType(popupType: String?) = when (popupType) {
            "part" -> FrontPopup.PopupType.PART
            "roll" -> FrontPopup.PopupType.ROLL
            else -> null
        }

        fun convertContentType(contentType: String?) = when (contentType) {
            "image" -> FrontPopup.ContentsType.IMAGE
            else -> null
        }

        fun convertLinkType(linkType: String?) = when (linkType) {
            "IN-APP" -> FrontPopup.LinkType.IN_APP
            "WEB-BROWSER" -> FrontPopup.LinkType.WEB_BROWSER
            else -> null
        }

    }
}
