package app.popup.mapper

import app.popup2.FrontPopupResp
import app.webview.popup.FrontPopup

/**
 * A null popupTypeContents yields a null popupContentsList, not an empty list. Otherwise each
 * entry maps one to one, in order. Popup, content, link and background-color types go through
 * FrontPopup converters; the other fields copy as they are.
 */
fun FrontPopupResp.toDomain(): FrontPopup {
    return FrontPopup(
        id = this.id,
        popupType = FrontPopup.convertPopupType(this.popupType),
        popupContentsList = this.popupTypeContents?.map { resp ->
            FrontPopup.PopupContents(
                contentsType = FrontPopup.convertContentType(resp.contentsType),
                imageUrl = resp.imageUrl,
                linkType = FrontPopup.convertLinkType(resp.linkType),
                linkUrl = resp.linkUrl,
                call2actionButtonAmount = resp.call2actionButtonAmount,
                call2actionTextColor = resp.call2actionTextColor,
                call2actionBackgroundColor = FrontPopup.convertColorType(resp.call2actionBackgroundColor),
                call2actionButton1Url = resp.call2actionButton1Url,
                call2actionButton1Text = resp.call2actionButton1Text,
                call2actionButton2Url = resp.call2actionButton2Url,
                call2actionButton2Text = resp.call2actionButton2Text,
                description = resp.description
            )
        }
    )
}
