package app.popup.mapper

import app.popup2.FrontPopupResp
import app.webview.popup.FrontPopup

/**
 * A null popupTypeContents yields a null contents list, not an empty list. Otherwise each
 * entry maps one to one, in order. Popup, content, link and background-color types go through
 * FrontPopup converters; the other fields copy as they are.
 */
fun FrontPopupResp.toDomain(): FrontPopup {
    return FrontPopup(
        id = this.id,
        popupType = FrontPopup.convertPopupType(this.popupType),
        contents = this.popupTypeContents?.map { resp ->
            FrontPopup.PopupContents(
                contentsType = FrontPopup.convertContentType(resp.contentsType),
                contentImgUrl = resp.imageUrl,
                contentLinkType = FrontPopup.convertLinkType(resp.linkType),
                contentLink = resp.linkUrl,
                btnActionCount = resp.call2actionButtonAmount,
                actionTxtColor = resp.call2actionTextColor,
                btnBgColor = FrontPopup.convertColorType(resp.call2actionBackgroundColor),
                btn1Url = resp.call2actionButton1Url,
                btn1Txt = resp.call2actionButton1Text,
                btn2Url = resp.call2actionButton2Url,
                btn2Txt = resp.call2actionButton2Text,
                description = resp.description
            )
        }
    )
}
