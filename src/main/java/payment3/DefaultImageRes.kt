/*
 * Maps each payment type to the drawable id for its default small icon. The ids come from two
 * holders: ImageResources for most types and DrawableIds for FAMILY_SHARE.
 */
package payment3

import app.resources2.DrawableIds
import payment3.PaymentProviders.PaymentType
import app.payment.calc.ImageResources

/**
 * Exhaustive when over PaymentType, so a new constant won't compile until mapped.
 */
fun PaymentType.getDefaultImageResId() = when (this) {
    // CARD and GLOBAL_CARD share one image, so changing it affects both.
    PaymentType.CARD -> ImageResources.img_18_small_card_default
    PaymentType.GLOBAL_CARD -> ImageResources.img_18_small_card_default
    PaymentType.FAMILY_SHARE -> DrawableIds.img_18_card_group
    PaymentType.PHONE -> ImageResources.img_18_card_mobile
    PaymentType.PAYPAL -> ImageResources.img_18_card_paypal
    PaymentType.EXTERN -> ImageResources.img_18_card_directly2
    PaymentType.TPOINT -> ImageResources.ic_18_tpoint
}
