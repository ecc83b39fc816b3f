package app.coupon

import app.design.DrawableResources

/**
 * Get the default image resource for PaymentMethod based on its type
 */
fun PaymentMethod.getDefaultImageResId() = when (type) {
    // No else branch, so adding a PaymentType fails to compile until an image is mapped here.
    PaymentType.CARD -> DrawableResources.navi_img_18_small_card_default
    PaymentType.PHONE -> DrawableResources.navi_img_18_card_mobile
    PaymentType.PAYPAL -> DrawableResources.navi_img_18_card_paypal
    PaymentType.EXTERN -> DrawableResources.navi_img_18_card_directly2
    PaymentType.TPOINT -> DrawableResources.navi_ic_18_tpoint
    PaymentType.FAMILY_SHARE -> DrawableResources.navi_img_18_card_group_family
    // GLOBAL_CARD deliberately shares the default card image with CARD.
    PaymentType.GLOBAL_CARD -> DrawableResources.navi_img_18_small_card_default
}

/***
 * Convert String to WebUrlLink
 */
fun String.toImageSource(fallbackResId: Int? = null) =
    Link.WebUrlLink(this, fallbackResId)

/***
 * Convert String to RawText
 */
fun String.toStringSource() = TextSource.RawText(this)

/***
 * Convert Int to ResourceLink
 */
fun Int.toImageSource() = Link.ResourceLink(this)

/***
 * Convert Int to ResourceText
 */
fun Int.toStringSource() = TextSource.ResourceText(this)
