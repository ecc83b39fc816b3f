/*
 * Maps a startup front popup from the StartUpInfo model onto the banner UI model, field by field.
 * FrontPopup.toUI builds the top-level banner and calls the PopupContents and PopupType overloads.
 * The PopupContents overload calls the ColorType, ContentType and LinkType overloads. Nullable
 * sources stay null rather than receiving defaults.
 */
package destination.mapper

import app.carinfo.model.StartUpInfo
import banner.BannerItems as BannerModels

fun StartUpInfo.FrontPopup.toUI(): BannerModels =
    BannerModels(
        id = this.id,
        popupType = this.popupType?.toUI(),
        contents = this.contents?.map {
            // Entries are mapped in order, and a null contents list stays null rather than
            // becoming an empty list.
            it.toUI()
        }
    )

/**
 * btnBgColor is the only enum here converted without a safe call, and the remaining fields are
 * copied unchanged.
 */
fun StartUpInfo.FrontPopup.PopupContents.toUI(): BannerModels.ContentModels =
    BannerModels.ContentModels(
        contentsType = this.contentsType?.toUI(),
        contentImgUrl = this.contentImgUrl,
        contentLinkType = this.contentLinkType?.toUI(),
        contentLink = this.contentLink,
        btnActionCount = this.btnActionCount,
        actionTxtColor = this.actionTxtColor,
        btnBgColor = this.btnBgColor.toUI(),
        btn1Url = this.btn1Url,
        btn1Txt = this.btn1Txt,
        btn2Url = this.btn2Url,
        btn2Txt = this.btn2Txt,
        description = this.description
    )

fun StartUpInfo.FrontPopup.ColorType.toUI(): BannerModels.ColorType =
    when (this) {
        StartUpInfo.FrontPopup.ColorType.BLACK -> BannerModels.ColorType.BLACK
        StartUpInfo.FrontPopup.ColorType.WHITE -> BannerModels.ColorType.WHITE
    }

fun StartUpInfo.FrontPopup.PopupType.toUI(): BannerModels.PopupType =
    when (this) {
        StartUpInfo.FrontPopup.PopupType.PART -> BannerModels.PopupType.PART
        StartUpInfo.FrontPopup.PopupType.ROLL -> BannerModels.PopupType.ROLL
    }

/**
 * This when expression has a single branch, so adding a ContentType constant stops compilation
 * until that constant is mapped here.
 */
fun StartUpInfo.FrontPopup.ContentType.toUI(): BannerModels.ContentType =
    when (this) {
        StartUpInfo.FrontPopup.ContentType.IMAGE -> BannerModels.ContentType.IMAGE
    }

/**
 * LinkType maps onto LandingType, and each constant maps to the constant with the same name.
 */
fun StartUpInfo.FrontPopup.LinkType.toUI(): BannerModels.LandingType =
    when (this) {
        StartUpInfo.FrontPopup.LinkType.IN_APP -> BannerModels.LandingType.IN_APP
        StartUpInfo.FrontPopup.LinkType.WEB_BROWSER -> BannerModels.LandingType.WEB_BROWSER
    }
