package mapper

import app.webview.popup.FrontPopup
import banner.BannerItems

/**
 * A front popup of the API as the banner screens show it: the same cards, fields and buttons.
 */
object PopupMapper {

    fun toUI(popup: FrontPopup): BannerItems = BannerItems(
        id = popup.id,
        popupType = popup.popupType?.let { BannerItems.PopupType.valueOf(it.name) },
        contents = popup.contents?.map { it.toUI() },
    )

    private fun FrontPopup.PopupContents.toUI() = BannerItems.ContentModels(
        contentsType = contentsType?.let { BannerItems.ContentType.valueOf(it.name) },
        contentImgUrl = contentImgUrl,
        contentLinkType = contentLinkType?.let { BannerItems.LandingType.valueOf(it.name) },
        contentLink = contentLink,
        btnActionCount = btnActionCount,
        actionTxtColor = actionTxtColor,
        btnBgColor = BannerItems.ColorType.valueOf(btnBgColor.name),
        btn1Url = btn1Url,
        btn1Txt = btn1Txt,
        btn2Url = btn2Url,
        btn2Txt = btn2Txt,
        description = description,
    )
}
