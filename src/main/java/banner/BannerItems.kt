package banner

import android.graphics.Color
import java.io.Serializable

/**
 * A front popup as the banner screens show it: its cards in order, each with its image, its link
 * and up to two action buttons.
 */
data class BannerItems(
    val id: Int?,
    val popupType: PopupType?,
    val contents: List<ContentModels>?,
) : Serializable {

    enum class PopupType { PART, ROLL }

    enum class ContentType { IMAGE }

    enum class LandingType { IN_APP, WEB_BROWSER }

    enum class ColorType {
        BLACK, WHITE;

        fun toColorInt(): Int = when (this) {
            BLACK -> Color.parseColor("#80000000")
            WHITE -> Color.parseColor("#33FFFFFF")
        }
    }

    data class ContentModels(
        val contentsType: ContentType?,
        val contentImgUrl: String?,
        val contentLinkType: LandingType?,
        val contentLink: String?,
        val btnActionCount: Int,
        val actionTxtColor: String?,
        val btnBgColor: ColorType,
        val btn1Url: String?,
        val btn1Txt: String?,
        val btn2Url: String?,
        val btn2Txt: String?,
        val description: String?,
    ) : Serializable
}
